/*
 * Presents a bottom-sheet picker with two lists of tracks, one filled from getMusicFiles and one
 * from getMetronomeFiles, shown on two pager pages. Swiping is disabled, and the two-tab header
 * switches the pages. The manager and both lists are set up in createContentView, which the base
 * constructor calls; togglePlay, saveSelection, saveMusicLists and getSelectedTitle return early
 * if any of them is null. Tapping a row's main area selects that track by name, and tapping its
 * play area posts play or stop events on the EventBus. Both adapters are refreshed after each
 * change, and dismissing posts a stop event and calls saveMusicLists.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.event.EventBus;
import app.log.LogManager;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.uikit.ICMNoScrollViewPager;
import cn.galvilio.uikit.dialog.ICMCommonBgMusicAdapter;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

public class BgMusicSelectDialog extends BaseCommonDialog {
    
    public static final String TAG = "j0";
    
    /**
     * Both lists are filled in createContentView during the base constructor. They must keep no
     * field initializer, since one would run after that call and reset the value.
     */
    public List<MusicInfo> localMusicList;
    public List<MusicInfo> otherMusicList;
    
    public ICMHeaderTwoSelectLayout headerSelectLayout;
    
    public ICMNoScrollViewPager viewPager;
    public View firstPageView;
    public View secondPageView;
    public RecyclerView firstRecycler;
    public RecyclerView secondRecycler;
    
    public ICMCommonBgMusicAdapter localAdapter;
    public ICMCommonBgMusicAdapter otherAdapter;
    
    public MusicManager musicManager;
    
    
    public BgMusicSelectDialog(Context context) {
        // 2: bottom sheet style
        super(context, 2, null);
        // Registered after super returns, so the content and lists already exist when the listener
        // is attached.
        setOnDismissListener(this::onDismiss);
    }
    
    private void onDismiss(DialogInterface dialog) {
        // 766: stop playback
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(766));
        saveMusicLists();
    }
    
    public final void togglePlay(boolean isMusic, MusicInfo music) {
        if (musicManager == null || localMusicList == null || otherMusicList == null) return;
        
        // The playing flag is read before saveMusicLists runs, so the toggle uses the state at the
        // moment of the tap.
        boolean isPlaying = music.isPlaying();
        saveMusicLists();
        
        music.setPlaying(!isPlaying);
        if (music.isPlaying()) {
            LogManager.verbose(getLogTag(), TAG, "showMusicSelectDialog() music play:" + music.getMusicName() + " isMusic:" + isMusic);
            // The play event carries a fresh MusicInfo with only the name and isMusic, which is
            // true for the first list and false for the second.
            MusicInfo newInfo = new MusicInfo(music.getMusicName(), isMusic);
            // 755: play the given track
            EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(755, newInfo));
        } else {
            LogManager.verbose(getLogTag(), TAG, "showMusicSelectDialog() music stop:" + music.getMusicName() + " isMusic:" + isMusic);
            EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(766));
        }
        
        // Both adapters are refreshed, not only the one tapped, because saveMusicLists was given
        // both lists.
        refreshLocalList();
        refreshOtherList();
    }
    
    public final void refreshLocalList() {
        // The first call builds the adapter over localMusicList and binds it to firstRecycler;
        // later calls pass the same list to replaceData. firstRecycler must already be set, which
        // createContentView does before calling this.
        if (localAdapter == null) {
            localAdapter = new ICMCommonBgMusicAdapter(getContext(), localMusicList);
            localAdapter.setLongClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes localMusicList directly, so the adapter's rows must
                    // stay in the same order as that list.
                    MusicInfo music = localMusicList.get(position);
                    int id = view.getId();
                    if (id == R.id.rl_main) {
                        if (music.isSelected()) {
                            // already selected
                        } else {
                            // Tapping an already selected track does nothing; otherwise the
                            // selection goes through saveSelection by name.
                            saveSelection(music.getMusicName());
                        }
                    } else if (id == R.id.rl_music_play) {
                        // play / pause
                        togglePlay(true, music);
                    }
                }
            });
            firstRecycler.setAdapter(localAdapter);
        } else {
            localAdapter.replaceData(localMusicList);
        }
    }
    
    public final void refreshOtherList() {
        // Same create-once pattern as refreshLocalList, for otherMusicList and secondRecycler; its
        // play taps pass isMusic false.
        if (otherAdapter == null) {
            otherAdapter = new ICMCommonBgMusicAdapter(getContext(), otherMusicList);
            otherAdapter.setLongClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MusicInfo music = otherMusicList.get(position);
                    int id = view.getId();
                    if (id == R.id.rl_main) {
                        if (music.isSelected()) {
                            // already selected
                        } else {
                            saveSelection(music.getMusicName());
                        }
                    } else if (id == R.id.rl_music_play) {
                        togglePlay(false, music);
                    }
                }
            });
            secondRecycler.setAdapter(otherAdapter);
        } else {
            otherAdapter.replaceData(otherMusicList);
        }
    }
    
    public final void setupPager() {
        List<View> pages = new ArrayList<>();
        pages.add(firstPageView);
        pages.add(secondPageView);
        
        // The page views are built up front and reused. instantiateItem adds the stored view and
        // returns it as the key, so isViewFromObject is an identity check, and destroyItem only
        // detaches the view.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }
            
            @Override
            public int getCount() {
                return pages.size();
            }
            
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }
            
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page on screen during a scroll; the header marks the left tab
                // whenever that is page 0.
                headerSelectLayout.updateSelection(position == 0);
            }
            
            @Override
            public void onPageSelected(int i) {
            
            }
            
            @Override
            public void onPageScrollStateChanged(int i) {
            
            }
        });
        // With just two pages, a limit of 2 keeps both attached, so switching pages does not
        // rebuild a list.
        viewPager.setOffscreenPageLimit(2);
        // Consuming every touch blocks swiping; page changes come from the header's
        // setCurrentItem.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // disable scroll
                return true;
            }
        });
    }
    
    public void saveSelection(String musicName) {
        if (musicManager == null || localMusicList == null || otherMusicList == null) {
            return;
        }
        // Both lists are passed so the manager handles the selection across both pages; both
        // adapters are then refreshed to show the result.
        musicManager.selectByName(musicName, localMusicList, otherMusicList);
        refreshLocalList();
        refreshOtherList();
    }
    
    @Override
    public View createContentView(Object data) {
        View view = View.inflate(getContext(), R.layout.icm_dialog_two_select_picker, null);
        
        headerSelectLayout = view.findViewById(R.id.v_icm_header_two_select_layout);
        viewPager = view.findViewById(R.id.vp);
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) viewPager.getLayoutParams();
        // The pager is fixed at 345 dp tall. The cast requires its parent in this layout to be a
        // LinearLayoutCompat.
        layoutParams.height = CommonUtil.dpToPx(345.0f);
        viewPager.setLayoutParams(layoutParams);
        // Both pages inflate the same list layout, so each holds its own RecyclerView under the
        // same id.
        firstPageView = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_bg_music_list, null);
        secondPageView = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_bg_music_list, null);
        
        firstRecycler = firstPageView.findViewById(R.id.rcy);
        secondRecycler = secondPageView.findViewById(R.id.rcy);
        
        // pager
        headerSelectLayout.setClickJustSendListener(true);
        headerSelectLayout.setThemeColor(ViewStyler.getGirthColor());
        headerSelectLayout.setOnChangeHeaderSelectListener(new ICMHeaderTwoSelectLayout.HeaderSelectListener() {
            @Override
            public void onHeaderSelected(boolean isSelectLeft) {
                // The left tab shows page 0, the getMusicFiles list; the right tab shows page 1,
                // the getMetronomeFiles list.
                viewPager.setCurrentItem(isSelectLeft ? 0 : 1);
            }
        });
        
        // setupPager needs headerSelectLayout and both page views, all assigned above.
        setupPager();
        setTopLineVisible(false);
        
        // Initialize music data
        musicManager = MusicManager.getInstance();
        // New ArrayLists hold the items from the manager; addAll copies the references, not the
        // items themselves.
        localMusicList = new ArrayList<>();
        otherMusicList = new ArrayList<>();
        localMusicList.addAll(musicManager.getMusicFiles());
        otherMusicList.addAll(musicManager.getMetronomeFiles());
        
        // Initialize adapters
        refreshLocalList();
        refreshOtherList();
        return view;
    }
    
    public final void saveMusicLists() {
        if (musicManager == null || localMusicList == null || otherMusicList == null) {
            return;
        }
        // Runs before every play toggle and again on dismiss.
        musicManager.clearSelections(localMusicList, otherMusicList);
    }
    
    public final String getLogTag() {
        return "VOICE";
    }
    
    public ICMHeaderTwoSelectLayout getHeaderSelect() {
        return headerSelectLayout;
    }
    
    public String getSelectedTitle() {
        if (musicManager == null || localMusicList == null || otherMusicList == null) {
            return null;
        }
        
        String selectedLocal = musicManager.getSelectedName(localMusicList);
        String selectedOther = musicManager.getSelectedName(otherMusicList);
        
        // The second list's selection wins: if it names a track, that name is returned. Only when
        // it is null or empty does the first list's name come back, which may itself be null or
        // empty.
        return TextUtils.isEmpty(selectedOther) ? selectedLocal : selectedOther;
    }
    
    public ViewPager getPager() {
        return viewPager;
    }
}
