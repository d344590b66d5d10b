/*
 * Callbacks that LimitCityPresenter drives: a city list on success, otherwise the error or empty
 * state.
 */
package com.zalratia.parking.view.tools;

import com.zalratia.parking.entity.LimitCityResult;

import java.util.List;

public interface LimitCityView {

    void showCityList(List<LimitCityResult> resultBeans);

    void showError();

    void showEmpty();


}
