package com.dalsaza.lite.live.views.recommended;

public interface RecommendedContractView {
    void setAdapter(RecommendedRecyclerAdapter adapter);

    void setHidden(boolean hidden);

    void setSelectedPosition(int position);

    void setProgressVisibility(boolean visible);

    void setErrorVisibility(boolean visible);
}
