/*
 * Stateless singleton handler for the disclaimer row. Being an object, it needs no context, and
 * one instance serves every composition.
 */
package cn.solnoto.banma.ui.aboutus

import app.util.BMBaseRouter

internal object OpenDisclaimer : () -> Unit {
    override fun invoke() {
        // Opens the fixed disclaimers page in the in-app web view; both extra arguments stay null.
        BMBaseRouter.BMWebViewDetailActivity(
            "http://www.company.example/m/disclaimers.html", null, null
        )
    }
}
