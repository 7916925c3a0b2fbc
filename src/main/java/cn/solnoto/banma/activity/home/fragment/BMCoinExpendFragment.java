package cn.solnoto.banma.activity.home.fragment;

/**
 * "支出" tab of the M-coin detail page: the user's coin spending entries, listed like the income
 * tab.
 */
public class BMCoinExpendFragment extends BMCoinIncomeFragment {

    @Override
    protected String detailType() {
        return "expend";
    }
}
