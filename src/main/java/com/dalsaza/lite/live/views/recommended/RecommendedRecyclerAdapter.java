/*
 * RecyclerView adapter that shows video owners with one RecommendedElement per row and gives the
 * same presenter to every element. The list starts empty and is replaced as a whole by setOwners;
 * getOwners returns that same list instance.
 */
package com.dalsaza.lite.live.views.recommended;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.views.recommended.a.RecommendedElement;

import java.util.ArrayList;
import java.util.List;

public class RecommendedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoOwner> owners = new ArrayList<>();
    private RecommendedContractPresenter presenter;

    public RecommendedRecyclerAdapter(RecommendedContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoOwner owner = this.owners.get(position);
        RecommendedElement element = (RecommendedElement)holder.itemView;
        // Set on bind as well as on creation, so a recycled view carries this adapter's presenter.
        element.setPresenter(this.presenter);
        element.setModel(owner);
    }

    public void setOwners(List<VideoOwner> owners) {
        // Keeps the caller's list reference and makes no notify call, so the rows shown only
        // change when a refresh is triggered elsewhere.
        this.owners = owners;
    }

    @Override
    public int getItemCount() {
        return this.owners.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendedElement element = new RecommendedElement(parent.getContext());
        element.setPresenter(this.presenter);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(element) {
        };
    }

    public List<VideoOwner> getOwners() {
        return this.owners;
    }
}
