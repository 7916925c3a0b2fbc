/*
 * Stateless singleton handler for the agreement row in AboutUsScreen. The same instance is passed
 * on every recomposition.
 */
package cn.solnoto.banma.ui.aboutus

import app.util.BMBaseRouter

internal object OpenUserAgreement : () -> Unit {
    override fun invoke() {
        // Opens the fixed protocol page in the in-app web view; both extra arguments stay null.
        BMBaseRouter.BMWebViewDetailActivity(
            "http://www.company.example/m/protocol.html", null, null
        )
    }
}
