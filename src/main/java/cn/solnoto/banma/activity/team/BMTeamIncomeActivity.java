/*
 * Lets the user pick an income or expense category for a team account and passes that choice on to
 * the next screen. The isIncome flag in the incoming extras sets the mode. findViews must run
 * before initBundle and init, because both of those hide or relabel views according to that flag.
 * Each click fills the category fields and writes them into the Bundle that came with the
 * launching Intent. It then opens an income or expense route with request code 64; when that
 * screen returns RESULT_OK, this one also returns RESULT_OK and closes.
 */
package cn.solnoto.banma.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

public class BMTeamIncomeActivity extends BMBaseActivity implements View.OnClickListener {

    private TextView typeTv;
    private TextView note2;
    private TextView note3;
    private TextView title2;
    private TextView title3;


    private Bundle bundle;
    private String incomeType;
    private String expendType;
    private int catalog;
    private int type;
    private String method;
    private double amount;

    /**
     * Set only in initBundle. True shows the income rows and false shows the expense rows for the
     * rest of this screen's life.
     */
    private boolean isIncome;

    private View playerIncome, sponsorsIncome, otherIocome, AAExpend, quotaExpend;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every click uses request code 64, so any confirmed result from the income or expense
        // screens closes this picker and reports success to its caller. A cancelled result leaves
        // the picker open.
        if (resultCode == RESULT_OK && requestCode == 64) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmteam_income);
        findViews();
        initBundle();
        init();
        setListener();
    }

    private void findViews() {
        AAExpend = findViewById(R.id.AA_expend);
        quotaExpend = findViewById(R.id.quota_expend);

        playerIncome = findViewById(R.id.player_income);
        sponsorsIncome = findViewById(R.id.sponsors_iocome);
        otherIocome = findViewById(R.id.other_iocome);

        typeTv = findViewById(R.id.type);
        note2 = findViewById(R.id.note2);
        note3 = findViewById(R.id.note3);

        title2 = findViewById(R.id.title2);
        title3 = findViewById(R.id.title3);

    }

    private void init() {
        // Expense mode hides the player income row but keeps the sponsor and other rows,
        // relabelling them as spending from sponsors and from other sources. The AA and quota
        // expense rows stay visible only in this mode.
        if (!isIncome) {
            playerIncome.setVisibility(View.GONE);
            typeTv.setText("支出类别");
            setTitle("支出");
            title2.setText("从赞助商支出");
            title3.setText("从其他支出");
        } else {
            setTitle("收入");
            AAExpend.setVisibility(View.GONE);
            quotaExpend.setVisibility(View.GONE);
        }
    }

    private void initBundle() {
        // The extras Bundle is kept and later changed by setBundle, so any keys the caller passed
        // are sent on together with the chosen category.
        bundle = getIntent().getExtras();
        isIncome = bundle.getBoolean("isIncome");
        if (!isIncome) {
            note2.setVisibility(View.GONE);
            note3.setVisibility(View.GONE);
        }
    }

    /**
     * Each onClick branch sets its fields before calling this. Later clicks overwrite the same six
     * keys in the shared bundle.
     */
    private void setBundle() {
        bundle.putString("incomeType", this.incomeType);
        bundle.putString("expendType", this.expendType);
        bundle.putInt("catalog", this.catalog);
        bundle.putInt("type", this.type);
        bundle.putString("method",this.method);
        bundle.putDouble("amount",this.amount);
    }

    private void setListener(){
        playerIncome.setOnClickListener(this);
        sponsorsIncome.setOnClickListener(this);
        otherIocome.setOnClickListener(this);
        AAExpend.setOnClickListener(this);
        quotaExpend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Codes sent on: catalog is 0 for player, 1 for sponsor and 2 for other. Type 1 goes to
        // incomemember and type 0 to accountexpend, and amount is reset to 0 on every click. For
        // example, tapping the other row in expense mode sends incomeType and expendType as other,
        // catalog 2, type 0 and an empty method.
        int id = v.getId();
        if (id == R.id.player_income) {
            this.incomeType = "player";
            this.catalog = 0;
            this.type = 1;
            this.method="";
            this.amount=0;
            setBundle();
            gotoActivityForResult("android.intent.action.VIEW",
                    "banmabang://incomemember", 64, bundle);

        } else if (id == R.id.sponsors_iocome) {
            this.incomeType = "sponsor";
            this.catalog = 1;
            this.expendType="sponsor";
            this.method="";
            this.amount=0;
            // The sponsor row appears in both modes, so the target route and type follow isIncome
            // rather than the row itself.
            if (isIncome) {
                this.type = 1;
                setBundle();
                gotoActivityForResult("android.intent.action.VIEW",
                        "banmabang://incomemember", 64, bundle);

            } else {
                this.type = 0;
                setBundle();
                gotoActivityForResult("android.intent.action.VIEW",
                        "banmabang://accountexpend", 64, bundle);
            }
        } else if (id == R.id.other_iocome) {
            this.incomeType = "other";
            this.catalog = 2;
            this.expendType="other";
            this.method="";
            this.amount=0;
            if (isIncome) {
                this.type = 1;
                setBundle();
                gotoActivityForResult("android.intent.action.VIEW",
                        "banmabang://incomemember", 64, bundle);
            } else {
                this.type = 0;
                setBundle();
                gotoActivityForResult("android.intent.action.VIEW",
                        "banmabang://accountexpend", 64, bundle);
            }
        }else if (id == R.id.AA_expend) {
            // The two player expense rows differ only in expendType and method. One uses AA for
            // both, and the other uses quota with method 定额.
            this.incomeType = "player";
            this.expendType="AA";
            this.catalog = 0;
            this.type=0;
            this.method="AA";
            this.amount=0;
            setBundle();
            gotoActivityForResult("android.intent.action.VIEW",
                    "banmabang://accountexpend", 64, bundle);
        }else if (id == R.id.quota_expend) {
            this.incomeType = "player";
            this.expendType="quota";
            this.catalog = 0;
            this.type=0;
            this.method="定额";
            this.amount=0;
            setBundle();
            gotoActivityForResult("android.intent.action.VIEW",
                    "banmabang://accountexpend", 64, bundle);
        }
    }
}
