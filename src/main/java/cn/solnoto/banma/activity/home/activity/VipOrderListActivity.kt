/*
 * Shows the signed-in user's VIP club orders in a paged list of twenty rows per request. onCreate
 * wires the XRecyclerView and adapter and then makes the first request. loadData builds a query
 * URL from the content base URL, the page number and the session id, and hands it to
 * RequestManager. The success callback passes the parsed list to setData, which replaces the
 * adapter contents on page 1 or appends rows on later pages. Pull-to-refresh and load-more both
 * drive the shared mPageNum counter, which loadData and setData also read.
 */
package cn.solnoto.banma.activity.home.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import util.ToastUtil
import cn.solnoto.banma.activity.home.adaptor.VipOrderAdapter
import cn.solnoto.banma.activity.home.model.VipOrderData
import cn.solnoto.banma.activity.home.model.VipOrderModel
import cn.solnoto.banma.home.R
import cn.solnoto.bmbase.ui.BMBaseActivity
import com.example.xrecyclerview.XRecyclerView

class VipOrderListActivity : BMBaseActivity(), XRecyclerView.LoadingListener {

    /**
     * This is the 1-based page number sent as pageNum. onRefresh resets it to 1, onLoadMore raises
     * it, and setData uses it to choose between replacing and appending rows.
     */
    private var mPageNum = 1
    private lateinit var mRecyclerView: XRecyclerView
    private lateinit var adapter: VipOrderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_order)
        title = "VIP订单"
        findViews()
        initRecyclerView()
        loadData()
    }

    private fun findViews() {
        mRecyclerView = findViewById<XRecyclerView>(R.id.recycler_view)!!
    }

    private fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.setHasFixedSize(false)
        mRecyclerView.setLoadingListener(this)
        adapter = VipOrderAdapter(this)
        mRecyclerView.adapter = adapter
    }

    private fun loadData() {
        // Without a login there is no session id to send as passport, so no request is made and
        // the list is left unchanged.
        if (!AccountManager.getInstance().isLoggedIn) {
            return
        }
        
        val urlBuilder = StringBuilder()
        // For example, after a refresh and then three load-mores, mPageNum is 4 and the URL ends
        // with pageSize=20&pageNum=4&passport= followed by the session id.
        urlBuilder.append(ServerConfig.getInstance(this).contentUrl)
            .append("GetMyVipClubOrderList.json?")
            .append("pageSize=20&")
            .append("pageNum=").append(mPageNum)
            .append("&passport=")
            .append(AccountManager.getInstance().sessionValue.id)

        RequestManager.getInstance().request(
            urlBuilder.toString(),
            VipOrderData::class.java,
            { response ->
                val result = response as? VipOrderData
                // If the response is not a VipOrderData or its list is null, setData is skipped
                // entirely.
                result?.list?.let { data ->
                    setData(data)
                }
            },
            { error ->
                ToastUtil.show(error.message ?: "加载失败")
                // Page 1 is never decremented, so a failed refresh keeps the counter at its floor
                // of 1.
                if (mPageNum > 1) {
                    mPageNum--
                }
                mRecyclerView.refreshComplete()
            }
        )
    }

    private fun setData(list: List<VipOrderModel>) {
        // Page 1 means a fresh load. An empty result switches to the empty view, and a non-empty
        // result replaces the old rows.
        if (mPageNum == 1) {
            if (list.isNotEmpty()) {
                setAdapter(list)
                hideEmptyView()
            } else {
                showEmptyView()
            }
        } else {
            if (list.isNotEmpty()) {
                adapter.addAll(list)
                adapter.notifyDataSetChanged()
            } else {
                // An empty later page means there is no more data, so the list is told to stop
                // offering load-more.
                mRecyclerView.noMoreLoading()
            }
        }
        mRecyclerView.refreshComplete()
    }

    private fun setAdapter(data: List<VipOrderModel>) {
        // Clearing first keeps rows from earlier pages from surviving a refresh.
        adapter.clear()
        adapter.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * The empty view and the list are toggled together, so only one of them is visible at a time.
     */
    private fun showEmptyView() {
        findViewById<TextView>(R.id.empty_view)!!.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
    }

    private fun hideEmptyView() {
        findViewById<TextView>(R.id.empty_view)!!.visibility = View.GONE
        mRecyclerView.visibility = View.VISIBLE
    }

    // LoadingListener 实现
    override fun onRefresh() {
        mPageNum = 1
        loadData()
    }

    override fun onLoadMore() {
        // The page counter moves before the request; a failed load-more request steps it back
        // so the next attempt asks for the same page.
        mPageNum++
        loadData()
    }
}
