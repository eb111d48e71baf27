/*
 * UrlBuilder preset to open VkUiConnectFragment: on construction it puts the app, its title, ref,
 * signed_uid and identity card into the navigation arguments and applies WhiteColorTheme.
 */
package com.vk.webapp

import com.vk.dto.identity.IdentityCardData
import com.dalsaza.lite.R
import com.dalsaza.lite.data.ApiApplication

class ConnectBuilder(app: ApiApplication, identityCard: IdentityCardData, url: String, ref: String?, signed_uid: String?) : UrlBuilder(url, VkUiConnectFragment::class.java) {
    init {
        args.putString("key_title", app.title)
        args.putString("key_ref", ref)
        args.putParcelable("app", app)
        args.putString("signed_uid", signed_uid)
        args.putParcelable("key_identity_card", identityCard)

        setTheme(R.style.WhiteColorTheme)
    }
}
