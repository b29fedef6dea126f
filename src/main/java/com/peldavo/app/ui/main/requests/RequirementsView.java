/*
 * Shows requirement sections in a list, and each section holds its own nested list of item rows.
 * The outer RecyclerView uses SectionAdapter. Each SectionViewHolder owns a ClaimItemAdapter on an
 * inner RecyclerView, and binding a section passes it the section along with the shared and
 * declined flags. Callers change content through showSection, setShared and setDeclined, and each
 * call rebinds the whole outer list. The shared flag picks a check or bullet icon for every row,
 * and the declined flag disables every row. Detach listeners clear the adapters at both levels,
 * and binding or reattaching puts them back.
 */
package com.peldavo.app.ui.main.requests;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrilin.R;
import com.peldavo.app.YourIdApplication;
import com.peldavo.app.data.model.InquiryRequirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequirementsView extends FrameLayout {

    /**
     * The single outer adapter, kept in a field so the attach listener can set it again after a
     * detach has cleared it.
     */
    private SectionAdapter requirementAdapter;

    public RequirementsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // Inflates with this frame as the root, so the layout's children become children of this
        // view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_claims_view, this);

        RecyclerView recyclerView = findViewById(R.id.ClaimsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The assignment inside the call stores the adapter that the public setters and the attach
        // listener use later.
        recyclerView.setAdapter(requirementAdapter = new SectionAdapter());
        // On detach the outer list drops its adapter, which releases its holders and nested lists.
        // On attach the adapter is set again if it was dropped.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(requirementAdapter);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                recyclerView.setAdapter(null);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only rows after the first get a top gap. Position 0 and NO_POSITION (-1) get
                // none, so the rows are spaced apart but the first row sits flush with the top of
                // the list.
                if (parent.getChildAdapterPosition(view) > 0) {
                    // getDimension returns pixels as a float, and the cast truncates it; for
                    // example, 12.7 becomes 12.
                    outRect.top = (int) getContext().getResources().getDimension(R.dimen.service_padding_between_requirements);
                }
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    /**
     * Wraps the items in one section with a null type, so the item adapter never takes its
     * DOCUMENT branch. The flag is stored before the sections are set, so the rebind caused by
     * setSections already sees the new icon state.
     */
    public void showSection(String sectionName, List<RequirementItem> items, boolean isChecked) {
        List<RequirementSection> sections = new ArrayList<>();
        sections.add(new RequirementSection(sectionName, items, null));
        requirementAdapter.setShared(isChecked);
        requirementAdapter.setSections(sections);
    }

    /**
     * Passes the flag down; the next rebind disables or enables every item row.
     */
    public void setDeclined(boolean isDeclined) {
        requirementAdapter.setDeclined(isDeclined);
    }

    /**
     * Passes the flag down; the next rebind shows check markers when it is true and bullet markers
     * when it is false.
     */
    public void setShared(boolean isShared) {
        requirementAdapter.setShared(isShared);
    }

    /**
     * Binds the rows of a single section. setData must run before the list asks for a count,
     * because getItemCount reads section directly.
     */
    private class ClaimItemAdapter extends RecyclerView.Adapter<ClaimItemAdapter.ClaimItemViewHolder> {

        private RequirementSection section;
        private boolean checked;
        private boolean disabled;

        @NonNull
        @Override
        public ClaimItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_claim_adapter_view, parent, false);
            return new ClaimItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClaimItemViewHolder holder, int position) {
            RequirementItem item = section.items.get(position);

            // Rows in DOCUMENT sections show only their plain text, with no subtitle or title
            // suffix.
            if (section.type == InquiryRequirement.InquiryRequirementType.DOCUMENT) {
                holder.getClaimText().setText(item.text);
            } else {
                String subtitle = item.getSubtitle();
                // A subtitle goes on a second line inside a colour span. For example, text "Name"
                // with subtitle "Full" gives "Name\nFull", with only "Full" tinted.
                if (subtitle != null) {
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.tx_blue_grey));
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(item.text).append("\n");
                    ssb.append(subtitle, foregroundSpan, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

                    holder.getClaimText().setText(ssb);
                } else if (YourIdApplication.isDevServer()) {
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#DDDDDD"));
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(item.text);
                    if (section.title != null) {
                        ssb.append(" (" + section.title + ")", foregroundSpan, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    holder.getClaimText().setText(ssb);
                } else {
                    holder.getClaimText().setText(item.text);
                }
            }

            // One flag covers the whole section, so every row shows the same marker.
            if (checked) {
                holder.getIcon().setImageResource(R.drawable.ic_check_marker);
            } else {
                holder.getIcon().setImageResource(R.drawable.ic_bullet_marker);
            }

            // Only the row's root view is enabled or disabled here.
            holder.itemView.setEnabled(!disabled);
        }

        /**
         * Replaces all three values together and then redraws every row of the section.
         */
        void setData(RequirementSection section, boolean isChecked, boolean isDisabled) {
            this.section = section;
            this.checked = isChecked;
            this.disabled = isDisabled;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null item list counts as zero rows.
            return this.section.items != null ? this.section.items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never reuses one position's
            // holder for a different position.
            return position;
        }

        /**
         * Looks up the icon and text views once, when the holder is created.
         */
        class ClaimItemViewHolder extends RecyclerView.ViewHolder {

            private final ImageView icon;
            private final TextView claimText;

            ClaimItemViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                claimText = itemView.findViewById(R.id.claim);
            }

            TextView getClaimText() {
                return claimText;
            }

            ImageView getIcon() {
                return icon;
            }
        }
    }

    /**
     * Keeps the flags that apply to all sections, and creates one nested item list per section.
     */
    private class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

        private boolean shared;
        private boolean declined;
        /**
         * Starts empty, so the list shows nothing until showSection runs.
         */
        private List<RequirementSection> sections = Collections.emptyList();

        @NonNull
        @Override
        public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_requirement_adapter_view, parent, false);
            SectionViewHolder holder = new SectionViewHolder(view);
            // Each inner list gets its own layout manager, because a layout manager can belong to
            // only one RecyclerView.
            holder.getClaimsList().setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.VERTICAL, false));
            // Nested scrolling is turned off so the inner list does not scroll on its own; the
            // outer list does the scrolling.
            holder.getClaimsList().setNestedScrollingEnabled(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
            RequirementSection section = sections.get(position);
            // The data is set first, and the adapter is then set on the inner list again. This
            // restores it after the holder's detach listener has cleared it.
            holder.getClaimItemAdapter().setData(section, shared, declined);
            holder.getClaimsList().setAdapter(holder.getClaimItemAdapter());
        }

        /**
         * Stores the caller's list reference as given and then rebinds every section.
         */
        void setSections(List<RequirementSection> sections) {
            this.sections = sections;
            notifyDataSetChanged();
        }

        void setDeclined(boolean isDeclined) {
            this.declined = isDeclined;
            notifyDataSetChanged();
        }

        void setShared(boolean isShared) {
            this.shared = isShared;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.sections.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Same rule as the item adapter: one view type per position.
            return position;
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {

            private final RecyclerView claimsList;
            private final ClaimItemAdapter claimItemAdapter;

            SectionViewHolder(View itemView) {
                super(itemView);
                claimsList = itemView.findViewById(R.id.claims);
                // The holder keeps one item adapter for its whole life, and binding feeds it new
                // sections.
                claimItemAdapter = new ClaimItemAdapter();
                claimsList.setAdapter(claimItemAdapter);
                // The first time the holder detaches, this clears the inner adapter and then
                // removes the listener. After that, only onBindViewHolder sets the adapter again.
                claimsList.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        getClaimsList().setAdapter(null);
                        getClaimsList().removeOnAttachStateChangeListener(this);
                    }
                });
            }

            RecyclerView getClaimsList() {
                return claimsList;
            }

            ClaimItemAdapter getClaimItemAdapter() {
                return claimItemAdapter;
            }
        }
    }

    /**
     * Holds a title, its rows and a type. The title appears only as the dev-server suffix, and a
     * null type sends rows to the non-DOCUMENT branch.
     */
    public class RequirementSection {
        private String title;
        private List<RequirementItem> items;
        private InquiryRequirement.InquiryRequirementType type;

        RequirementSection(String title, List<RequirementItem> items, InquiryRequirement.InquiryRequirementType type) {
            this.title = title;
            this.items = items;
            this.type = type;
        }
    }

    public static class RequirementItem {
        private String subtitle;
        private final String text;

        public RequirementItem(String text, int index, boolean flag) {
            this.text = text;
        }

        /**
         * The item adapter adds a second, tinted line only when this returns a non-null value.
         */
        public String getSubtitle() {
            return subtitle;
        }
    }
}
