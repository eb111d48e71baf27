/*
 * FrameLayout that inflates the live_upcoming_view layout into itself, finds its title text view
 * and forwards lifecycle calls to the presenter it has been given. start, stop and destroy each do
 * nothing while no presenter is set, so they can be called before setPresenter.
 */
package com.dalsaza.lite.live.views.j;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;

public class UpcomingView extends FrameLayout implements UpcomigContractView {
    private UpcomigContractPresenter presenter;
    private final TextView titleView;

    /**
     * Chains through the two-argument constructor to the three-argument one with null attributes
     * and default style 0, so inflation happens in one place.
     */
    public UpcomingView(Context context) {
        this(context, null);
    }

    public UpcomingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpcomingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this view and the returned
        // root is this view, so the title lookup searches them.
        View root = inflater.inflate(R.layout.live_upcoming_view, this, true);
        titleView = root.findViewById(R.id.upcoming_title);
    }

    public void stop(){
        if (this.presenter != null) {
            presenter.stop();
        }
    }

    public void start(){
        if(this.presenter != null){
            presenter.start();
        }
    }

    public void destroy(){
        if(this.presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public UpcomigContractPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(UpcomigContractPresenter presenter) {
        this.presenter = presenter;
    }
}
