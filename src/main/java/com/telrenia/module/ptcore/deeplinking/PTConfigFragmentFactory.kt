package com.telrenia.module.ptcore.deeplinking

import com.telrenia.module.ptcore.base.PTBaseFragment

/**
 * Makes the fragment of a module, named by the module's type.
 */
abstract class PTConfigFragmentFactory(val name: String) {
    abstract fun getFragment(
        eventId: String,
        moduleConfigId: String,
        moduleId: String?,
        params: Map<String, String>
    ): PTBaseFragment
}
