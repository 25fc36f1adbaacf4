/*
 * Downloads one zip archive per map id that the map manager reports as outdated, unpacks each into
 * a temporary folder, then moves the whole temporary tree into the folder the maps are applied
 * from. The work runs on the IntentService worker thread whenever any intent arrives; the intent's
 * contents are not read. The manager's state is the shared signal: 1 while the run is going, 2
 * after any failure, and 0 when the run ends without one. A failed map does not stop the next id
 * from being tried, and the manager is flushed once the move step ends.
 */
package com.allevan.android.goevent.goframework.map;

import android.app.IntentService;
import android.content.Intent;

import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.util.GOFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MapSyncingService extends IntentService {
	private static final String serviceName = MapSyncingService.class.getSimpleName();
	
    /**
     * The Extra Job Type. The extra which specifies what type of job it should
     * do.
     */
    public static final String EXTRA_JOB_TYPE = "com.allevan.android.goevent.extra.JOB_TYPE";

    public static final int JOB_TYPE_FETCH = 0x201;

    public static final int JOB_TYPE_DOWNLOAD = 0x202;

    /**
     * Builds the target file for a zip entry and throws if its canonical path leaves the
     * destination folder. The base itself is accepted, and so is anything below it. For example,
     * with a destination of /t, an entry named ../x canonicalizes to /x, which fails the prefix
     * test and throws. Comparing against basePath plus the separator stops a sibling folder such
     * as /t2 from passing as inside /t.
     */
    public static File resolveEntryFile(String destinationFolder, String name) throws IOException {
        String basePath = new File(destinationFolder).getCanonicalPath();
        File file = new File(destinationFolder + File.separator + name);
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator))
            throw new IOException("Zip entry outside of destination folder: " + name);
        return file;
    }
    
    private void syncMaps() {
    	GOMapManager manager = GOMapManager.from(this);
    	
    	manager.setState(1);
    	
		int length;
        // One buffer serves every entry of every map, so each read copies at most 1024 bytes.
        byte[] buffer = new byte[1024];
        // These are held outside the loop so the finally block can close whatever the current map
        // left open.
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        ZipEntry entry = null;
        ZipInputStream zis = null;
        OutputStream fo = null;
        String destinationFolder = null;
        
        try {
        	// Every map of this run unpacks under this one temp folder, which is later moved as a
        	// whole.
        	destinationFolder = GOFileUtils.getTempMapPath(this);
        	
        	// Pre-clean the temp directory.
        	GOFileUtils.deleteHierarchy(new File(destinationFolder));
        	
        	ArrayList<Integer> ids = manager.getMapsIdsToUpdate();
        	
        	// With nothing to update, the state goes back to 0 and the method returns before the
        	// move and the flush.
        	if (ids.size() == 0) {
        		manager.setState(0);
        		return;
        	}
        	
        	for (Integer id : ids) {
        		try {
        			// Locale.US keeps the id in ASCII digits, so id 7 gives map-7.zip.
        			URL url = new URL(String.format(Locale.US, "https://downloads.example/event/2020/maps/map-%d.zip", id));
        			
        			urlConnection = (HttpURLConnection) url.openConnection();
        			// Caching is turned off so each run fetches the archive again rather than
        			// reusing a cached response.
        			urlConnection.setUseCaches(false);
        			
        			in = urlConnection.getInputStream();
        			zis = new ZipInputStream(in);
        			
        			while ((entry = zis.getNextEntry()) != null) {
        	        	String name = entry.getName();
        	        	
        	        	// An entry ending in thumbnail.png first clears the whole folder that
        	        	// holds it in the temp tree.
        	        	if (name.endsWith("thumbnail.png")) {
        	        		File file = resolveEntryFile(destinationFolder, name).getParentFile();
        	        		
        	        		if (file.exists())
            					GOFileUtils.deleteHierarchy(file, true);
        	        	}
        	        	
    	        		// Names starting with __ or . are not written, but closeEntry below still
    	        		// runs for them.
    	        		if (!name.startsWith("__") && !name.startsWith(".")) {
            	        	if (!entry.isDirectory()) {
	                			File file = resolveEntryFile(destinationFolder, name);
	                			
	                			File parent = file.getParentFile();
	                			if (parent != null)
	                				parent.mkdirs();
	                			
	                			if (file.exists())
	                				file.delete();
	                			
	                			fo = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
	                			
	                			// read returns -1 at the end of the current entry, so only this
	                			// entry's bytes reach the file.
	                			while((length = zis.read(buffer)) >= 0)
	                				fo.write(buffer, 0, length);
	                			
	                			fo.close();
            	        	} else {	            	        		
            	        		File file = resolveEntryFile(destinationFolder, name);
            	        		
            	        		// An existing directory ending in tiles/ is deleted and made again
            	        		// empty, so its contents come only from later entries of this
            	        		// archive.
            	        		if (name.endsWith("tiles/") && file.exists())
            	        			GOFileUtils.deleteHierarchy(file);
            	        		
            	    			if (!file.exists())
            	    				file.mkdir();
            	    		}
        	        	}

    					zis.closeEntry();
        	        }
        			
        			zis.closeEntry();
        	        zis.close();
        			
    		        // Nulling these stops the finally block from closing them a second time.
    		        zis = null;
				
				    in.close();
	    			in = null;      			
        		} catch(Exception e) {
    				// On failure, the folder around the entry last read is deleted so a partly
    				// unpacked map is not moved. The state then becomes 2 and the loop goes on
    				// with the next id.
    				if (entry != null && entry.getName() != null) {
    					try {
    						File file = resolveEntryFile(destinationFolder, entry.getName()).getParentFile();
        	        		
	        				if (file != null && file.exists())
								GOFileUtils.deleteHierarchy(file, true);
    					} catch(IOException ioe) { }
    				}
    					
	                manager.setState(2);
			    } finally {
	            	if (zis != null) {
			    	    try {
			    	    	zis.closeEntry();
			    	    	zis.close();
			    	    } catch(IOException e) { }
			        }
	        		
	        		if (in != null) {
	    	    		try {
	    	    			in.close();
	    	    		} catch(IOException e) { }
	            	}
	        		
	        		if (fo != null) {
	    	    		try {
	    	    			fo.close();
	    	    		} catch(IOException e) { }
	        		}
			    	
		            if (urlConnection != null) {
			            try {
			                // getErrorStream returns null when there was no error response, which
			                // is why a NullPointerException is also caught here.
			                urlConnection.getInputStream().close();
			            } catch(IOException | NullPointerException e) { }
			            
			            try {
			                urlConnection.getErrorStream().close();
			            } catch(IOException | NullPointerException e) { }
			            
			            urlConnection.disconnect();
				    }
	            }
        	
    		    // This is cleared so the next id starts with no connection for its finally block
    		    // to close.
    		    urlConnection = null;
		    }
        	
        
  		    long startTime = System.currentTimeMillis();
			
			// This step runs even after per-map failures, which keep state 2.
			try {
				// Moving files to their appropriate directories.
    			String tempMapPath = GOFileUtils.getTempMapPath(this);
    			String mapPath = GOFileUtils.getMapPathToApply(this);
    			
    			// The whole temp tree moves in one step, then whatever remains of it is removed.
    			GOFileUtils.moveFiles(new File(tempMapPath), new File(mapPath));
    			GOFileUtils.deleteHierarchy(new File(GOFileUtils.getTempMapPath(this)));
    			
				// A 2 set by a failed map survives here; only a run with no failure ends at 0.
				if (manager.getState() != 2)
					manager.setState(0);
			} catch(Exception e) {
				GOFileUtils.deleteHierarchy(new File(GOFileUtils.getTempMapPath(this)));
    			manager.setState(2);
			} finally {
				// The manager is flushed whether or not the move succeeded.
				GOMapManager.from(this).flush(this);
			}
        } catch(Exception e) {
        	// This catches failures outside the per-map loop, such as resolving or cleaning the
        	// temp folder.
        	manager.setState(2);
        }
    }

	public MapSyncingService() {
		super(serviceName);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Background priority keeps the download and unzip from competing with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		
		syncMaps();
	}
}
