/*
 * Shows a list of categories as a grid of text tags inside a RecyclerView and keeps at most one
 * tag highlighted as checked. Data arrives through addData, which resets the checked state and
 * refreshes the adapter. The adapter's bind step then highlights the tag at checkedPosition and,
 * while nothing is checked, checks position 0 and reports it to the listener as if it were
 * clicked. Clicks go through performClickItem, which moves the highlight from lastChecked to the
 * tapped tag; only then do they update checkedPosition and notify the listener. checkedPosition
 * and lastChecked are shared by the view and its adapter and must stay in step as holders are
 * recycled.
 */
package com.taobao.tdvideo.ui.girdmuenview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.ui.R;
import com.taobao.tdvideo.ui.ViewDisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GirdMenuView extends FrameLayout {

    /**
     * itemClick call back
     */
    public interface OnItemClickListener {
        /**
         * call when item click
         *
         * @param name 分类的名字
         * @param id 分类的ID
         * @param pos position
         */
        void onItemClick(String name, String id, int pos);
    }

    private RecyclerView mRecyclerView;
    /**
     * Backing list the adapter reads directly; addData and clear change its contents in place and
     * never swap the reference.
     */
    private List<CategoriesModel> datas = new ArrayList<>();
    /**
     * Column counts: DEFAULT_COUNT for screens at least 360dp wide, MIN_COUNT below that.
     */
    private final int DEFAULT_COUNT = 5;
    private final int MIN_COUNT = 4;
    private OnItemClickListener listener;
    /**
     * The currently checked tag view. It stays null until position 0 is first bound, and no click
     * is handled before that. It is also null while the checked tag is not bound to any view.
     */
    private TextView lastChecked = null;
    /**
     * Adapter position of the checked tag, or -1 when none; while it is -1, the next bind of
     * position 0 auto-selects that tag and performClickItem ignores clicks.
     */
    private int checkedPosition = -1;


    public GirdMenuView(@NonNull Context context) {
        this(context, null);
    }

    public GirdMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GirdMenuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * add data
     */
    public void addData(Collection collection) {
        // Replaces the whole list; a null collection just leaves it empty.
        if (datas.size() > 0) {
            datas.clear();
        }
        if (collection != null) {
            datas.addAll(collection);
        }
        // Resetting both fields lets the rebind of position 0 check it again and fire the
        // listener, so each new data set starts on its first category.
        lastChecked = null;
        checkedPosition = -1;
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * clear data
     */
    public void clear() {
        // Leaves checkedPosition and lastChecked untouched, unlike addData.
        datas.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initViews(Context context, AttributeSet attrs) {
        // init
        ViewDisplayUtils.init(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_item_gird_head, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.grid_view);
        // Example: a screen 360dp wide gets 5 columns, one 320dp wide gets 4.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), (ViewDisplayUtils.screenWidthDp >= 360) ? DEFAULT_COUNT
                : MIN_COUNT));
        mRecyclerView.setHasFixedSize(true);
        //disable all default animator
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(new GirdMenuAdapter());

    }

    /**
     * Runs at the end of each bind; only while nothing is checked does binding position 0 make its
     * tag the checked one and report it to the listener, so the first category is selected once
     * per data set.
     */
    private void markCheckItem(ViewHolder holder, CategoriesModel model, int position) {
        if ((position == 0) && (checkedPosition < 0)) {
            checkedPosition = position;
            lastChecked = holder.tag;
            setCheckDefaultItem();
            if (listener != null) {
                listener.onItemClick(model.getName(), model.getId(), position);
            }
        }
    }

    /**
     * @return true if exchange check state
     */
    private boolean performClickItem(TextView curView) {
        // Nothing changes while checkedPosition is -1, and tapping the tag that is already checked
        // returns false, so the listener is not fired again for it.
        boolean needExec = false;
        if (checkedPosition >= 0) {
            if (lastChecked != curView) {
                // lastChecked can be null once the checked tag's view has been rebound to another
                // position.
                if (lastChecked != null) {
                    lastChecked.setEnabled(true);
                    setUnCheckedState(lastChecked);
                }
                lastChecked = curView;
                setCheckedState(curView);
                needExec = true;
            }
        }
        return needExec;
    }

    private void setCheckedState(TextView view) {
        view.setTextColor(getResources().getColor(R.color.color_white));
        view.setBackgroundResource(R.drawable.gird_menu_item_checked);
    }

    private void setUnCheckedState(TextView view) {
        view.setTextColor(getResources().getColor(R.color.default_text_color));
        view.setBackgroundResource(R.drawable.gird_menu_item_unchecked);
    }

    private void setCheckDefaultItem() {
        if (lastChecked != null) {
            lastChecked.setEnabled(true);
            setCheckedState(lastChecked);
        }
    }

    class GirdMenuAdapter extends RecyclerView.Adapter<ViewHolder> {

        private GirdMenuAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(GirdMenuView.this.getContext()).
                    inflate(R.layout.item_gird_muen_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each bind sets a fresh click listener that captures this position and model and
            // replaces the one from the holder's previous position.
            final CategoriesModel model = datas.get(position);
            holder.tag.setText(model.getName());
            holder.tag.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    if (listener != null) {
                        // Clicks are dropped while no listener is set, and checkedPosition changes
                        // only when the highlight actually moved.
                        if (performClickItem(holder.tag)) {
                            checkedPosition = position;
                            listener.onItemClick(model.getName(), model.getId(), position);
                        }
                    }
                }
            });
            // Recycled holders are restyled on every bind; a holder that used to be lastChecked
            // but now shows another position drops that reference, so a later click won't unstyle
            // an unrelated item.
            if (position == checkedPosition) {
                lastChecked = holder.tag;
                setCheckedState(holder.tag);
            } else {
                if (lastChecked == holder.tag) {
                    lastChecked = null;
                }
                setUnCheckedState(holder.tag);
            }
            // Called last so that the auto-check of position 0 overrides the unchecked styling
            // just applied.
            markCheckItem(holder, model, position);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Holds the TextView with id tag that shows the category name and carries the checked or
     * unchecked styling.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tag;

        ViewHolder(View itemView) {
            super(itemView);
            tag = (TextView) itemView.findViewById(R.id.tag);
        }
    }
}
