/*
 * Shows the auto-lock timeout choices as a selectable list and saves the one the user taps.
 * onViewCreated reads R.array.auto_lock_millis and builds an AutoLockAdapter, which formats each
 * value as a label and marks the row equal to the stored timeout. A tap moves the selection inside
 * the adapter and calls applyAutoLockVariant. That method reads the same array at the tapped index
 * and passes the value to setLockTimeout on the presenter's app lock manager.
 */
package com.peldavo.app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrilin.R;
import com.peldavo.app.data.AppLockManagerImpl;
import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.ui.BaseAppRoutablePresenter;
import com.peldavo.app.ui.views.zeplin.ZeplinCell3View;
import com.peldavo.app.ui.views.zeplin.ZeplinDividerMediumView;
import com.peldavo.core.analytics.Screen;

import app.di.BaseMvpFragment;
import moxy.presenter.InjectPresenter;

public class AutoLockVariantsFragment extends BaseMvpFragment<PinStateView, SettingsRouterView> implements PinStateView {

    @InjectPresenter
    AutoLockVariantsFragmentPresenter presenter;

    /**
     * selected is an adapter position, and the adapter was built from this same array, so row i
     * maps to entry i. For example, tapping row 2 passes element 2 of the array to setLockTimeout.
     */
    private void applyAutoLockVariant(int selected) {
        int minutes = getContext().getResources().getIntArray(R.array.auto_lock_millis)[selected];
        presenter.getAppLockManager().setLockTimeout(minutes);
    }

    @Override
    protected Screen getScreen() {
        return Screen.AutoLockSettings;
    }

    /**
     * Owns the selected position and keeps the selection marks on visible rows in step with it. It
     * reads the stored timeout only once, in its constructor.
     */
    static class AutoLockAdapter extends RecyclerView.Adapter<AutoLockAdapter.AutoLockViewHolder> {

        interface OnVariantSelectedListener {
            void onVariantSelected(int variant);
        }

        private final OnVariantSelectedListener listener;
        private final String[] labels;

        /**
         * selectedPosition becomes the index whose array value equals the stored timeout, with the
         * int entry widened to long for the comparison. If several entries match, the last one
         * wins; if none match, it stays -1 and no row shows as selected. The field initializer
         * runs before this body, so it does not overwrite the match.
         */
        AutoLockAdapter(AppLockStore appLockStore, int[] pauseMillis, OnVariantSelectedListener listener) {
            this.listener = listener;
            long accountMillis = appLockStore.getLockTimeout();
            labels = new String[pauseMillis.length];
            for (int i = 0; i < pauseMillis.length; i++) {
                labels[i] = AppLockManagerImpl.formatAutoLockTime(pauseMillis[i]);
                if (accountMillis == pauseMillis[i])
                    selectedPosition = i;
            }
        }

        private RecyclerView recyclerView;

        void attachRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        private int selectedPosition = -1;

        /**
         * A single listener is shared by every row, and tapping the current row does nothing.
         * Otherwise only on-screen rows are updated here, because findViewHolderForAdapterPosition
         * returns null for off-screen rows and for position -1. Off-screen rows pick up the right
         * state in onBindViewHolder, since selectedPosition has already changed.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                if (position == selectedPosition)
                    return;
                {
                    AutoLockViewHolder holder = (AutoLockViewHolder) recyclerView.
                            findViewHolderForAdapterPosition(selectedPosition);
                    if (holder != null)
                        holder.cell.deselect();
                }
                {
                    AutoLockViewHolder holder = (AutoLockViewHolder) recyclerView.
                            findViewHolderForAdapterPosition(position);
                    if (holder != null)
                        holder.cell.select();
                }
                selectedPosition = position;
                listener.onVariantSelected(selectedPosition);
            }
        };

        @Override
        public AutoLockAdapter.AutoLockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZeplinCell3View view = new ZeplinCell3View(parent.getContext());
            view.setSelectable(true);
            // drawable resource id
            view.setIcon(2131231038);
            return new AutoLockViewHolder(view);
        }

        /**
         * Both branches are needed because holders are reused, so a recycled cell may still show
         * the selection of the row it last held.
         */
        @Override
        public void onBindViewHolder(AutoLockViewHolder holder, int position) {
            if (selectedPosition == position)
                holder.cell.select();
            else
                holder.cell.deselect();
            holder.cell.setText(labels[position]);
            holder.cell.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return labels != null ? labels.length : 0;
        }

        static class AutoLockViewHolder extends RecyclerView.ViewHolder {

            private ZeplinCell3View cell;

            AutoLockViewHolder(ZeplinCell3View view) {
                super(view);
                this.cell = view;
            }
        }
    }

    // BaseMvpFragment

    @Override
    public BaseAppRoutablePresenter<PinStateView, SettingsRouterView> createAppPresenter() {
        return presenter;
    }

    // Fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_autolock_variants, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        setTitle(R.string.settings_auto_lock_account);

        int[] pauseMillis = getContext().getResources().getIntArray(R.array.auto_lock_millis);
        // The presenter's app lock manager serves as the adapter's AppLockStore and supplies the
        // stored timeout for the initial selection.
        AutoLockAdapter adapter = new AutoLockAdapter(presenter.getAppLockManager(), pauseMillis, variant -> applyAutoLockVariant(variant));

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_autolock_variants);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(ZeplinDividerMediumView.createItemDecoration(getContext(), false));
        recyclerView.setAdapter(adapter);
        // When the list leaves the window, it drops the adapter and unregisters this listener, so
        // the RecyclerView no longer holds the adapter or its callback into the fragment.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                recyclerView.setAdapter(null);
                recyclerView.removeOnAttachStateChangeListener(this);
            }
        });
        // The click listener reads this reference, so it has to be set before any row can be
        // tapped.
        adapter.attachRecyclerView(recyclerView);
    }
}
