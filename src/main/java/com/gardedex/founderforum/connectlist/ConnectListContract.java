/*
 * Pairs the view callback that receives the list of connect entries with an empty presenter type,
 * so the presenter and the view can reference each other.
 */
package com.gardedex.founderforum.connectlist;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.connect_list.ConnectListData;

import java.util.List;

public interface ConnectListContract {

    interface ConnectListListener extends BaseView<BasePresenter> {
        void onConnectListReceived(List<ConnectListData> connectList);
    }

    interface Presenter extends BasePresenter {

    }
}
