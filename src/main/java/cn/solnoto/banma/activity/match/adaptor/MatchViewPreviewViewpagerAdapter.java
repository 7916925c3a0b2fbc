/*
 * Pages through a list of BMVideoModel entries and creates a MatchVideoPreviewFragment for each
 * page with that video's URL and poster. addList must be called before the pager asks for
 * getCount. setStartPosition must be called before the pages are created so that the fragment at
 * that position is marked to auto-play.
 */
package cn.solnoto.banma.activity.match.adaptor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.solnoto.banma.activity.match.fragment.MatchVideoPreviewFragment;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

public class MatchViewPreviewViewpagerAdapter extends FragmentStatePagerAdapter {
    private List<BMVideoModel> videoList;
    private boolean isFirst=true;
    private int startPosition;
    public MatchViewPreviewViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public void addList(List<BMVideoModel> videoList){
        this.videoList=videoList;
    }
    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Fragment getItem(int position) {
        MatchVideoPreviewFragment fragment=new MatchVideoPreviewFragment();
        fragment.url=videoList.get(position).getUrl();
        fragment.posterUrl=videoList.get(position).getPoster();
        // isFirst makes the mark one-time: only the first fragment built for startPosition gets
        // startPlay, so a page the state adapter recreates later is not marked again.
        if(position==startPosition&&isFirst){
            fragment.startPlay();
            isFirst=false;
        }
        return fragment;
    }
    public void setStartPosition(int startPosition){
        this.startPosition=startPosition;
    }
}
