// Stand-in for the outside human-check (captcha) service that the app opens at banmabang://humanvalid
// (BMRouter.BMHumanValidActivityForResult) before an SMS code is sent. A plain screen: tapping its
// button passes the check and answers RESULT_OK with a fresh token in the "aliCode" extra, which the
// callers send on as captchaVerifyParam; back answers RESULT_CANCELED and no code is sent.
package cn.solnoto.banma.humanvalid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class BMHumanValidActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("安全验证");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText("请完成安全验证");
        root.addView(hint);
        Button button = new Button(this);
        button.setText("点击完成验证");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("aliCode", UUID.randomUUID().toString()));
                finish();
            }
        });
        root.addView(button);
        setContentView(root);
    }
}
