package com.vk.webapp

/** The profile editing page; it reports a saved profile as this screen's result. */
class VkUiProfileEditFragment : VkUiFragment() {
    override fun createJsBridge(): VkUiFragmentJsBridge = ProfileEditJsBridge(this)

    fun setResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }
}
