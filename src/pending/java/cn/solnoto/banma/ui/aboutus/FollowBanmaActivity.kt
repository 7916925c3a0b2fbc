package cn.solnoto.banma.ui.aboutus

import android.os.Bundle

import androidx.activity.ComponentActivity

import b.f_2

import b1.c_2

import h0.o2_2

import r0.v_2
import r0.x_2

class FollowBanmaActivity : ComponentActivity() {
  /**
   * Content is set from within onCreate, after super.onCreate, so the activity is already
   * attached.
   */
  override fun onCreate(b: Bundle?) {
    super.onCreate(b)
    // This key's outer lambda is tracked (true), so it recomposes when the values it reads change.
    f_2.b(this, null, c_2.c(400596945, true,
        { composer: v_2, changed: Int ->
          if(changed and 0b1011 != 0b0010 || !composer.p()) {
            if(x_2.g0()) x_2.w0(400596945, changed, -1,
                "cn.solnoto.banma.ui.aboutus.FollowBanmaActivity.onCreate.<anonymous> (FollowBanmaActivity.kt:53)")
            // 3072 marks the content lambda as a static argument, and 7 leaves the first three
            // parameters at their defaults.
            o2_2.a(null, null, null,
                c_2.b(composer, -1192919131, true,
                    { contentComposer: v_2, contentChanged: Int ->
                      if(contentChanged and 0b1011 != 0b0010 || !contentComposer.p()) {
                        if(x_2.g0()) x_2.w0(-1192919131, contentChanged, -1,
                            "cn.solnoto.banma.ui.aboutus.FollowBanmaActivity.onCreate.<anonymous>.<anonymous> (FollowBanmaActivity.kt:54)")
                        val activity = this@FollowBanmaActivity
                        // Group key for the remembered slot; it must stay paired with the a0()
                        // call that closes it.
                        val groupKey = 1157296644
                        // remembered back callback, recreated only when the activity changes
                        contentComposer.F(groupKey)
                        // The callback is rebuilt only when the activity instance differs from the
                        // one stored in the slot.
                        val invalid = contentComposer.c0(activity)
                        var it = contentComposer.G()
                        // An empty slot holds the composer's sentinel, so the first composition
                        // always stores a new lambda.
                        if(invalid || it === v_2.a.a()) {
                          val value = { activity.finish() }
                          contentComposer.z(value)
                          it = value
                        }
                        contentComposer.a0()
                        // The cast is needed because the slot is read back untyped.
                        FollowBanmaScreen(it as Function0<Unit>, contentComposer, 0)
                        if(x_2.g0()) x_2.v0()
                      }
                      else {
                        contentComposer.R()
                      }
                    }), composer, 3072, 7)
            if(x_2.g0()) x_2.v0()
          }
          else {
            composer.R()
          }
        }), 1, null)
  }
}
