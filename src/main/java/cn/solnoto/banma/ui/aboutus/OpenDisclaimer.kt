package cn.solnoto.banma.ui.aboutus

import app.util.BMBaseRouter

internal object AboutUsScreenAboutUsScreenClosure3x1x6 : () -> Unit {
    override fun invoke() {
        // Opens the fixed disclaimers page in the in-app web view; both extra arguments stay null.
        BMBaseRouter.BMWebViewDetailActivity(
            "http://www.company.example/m/disclaimers.html", null, null
        )
    }
}
