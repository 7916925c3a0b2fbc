/*
 * Shows the about-us screen on a full-screen Compose surface using the theme's background colour,
 * and closes the activity when that screen's back callback fires.
 */
package cn.solnoto.banma.ui.aboutus

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity

class AboutUsActivity : FragmentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MaterialTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // Back is handled by calling finish(), which ends this activity and returns to
                    // whatever launched it.
                    AboutUsScreen(
                        onBack = {
                            finish()
                        },
                    )
                }
            }
        }
    }
}
