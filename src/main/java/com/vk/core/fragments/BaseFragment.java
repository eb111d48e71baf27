package com.vk.core.fragments;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Base of the screens that have their own toolbar; what is attached to it is disposed with it. */
public class BaseFragment extends FragmentImpl {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attach(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
