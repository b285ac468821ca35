package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What a machine list fragment asks of the presenter: its lists by fragment tag, and the opening
 * of a damage report or a precheck template.
 */
public interface NamedContract extends ActivityLifecycle {
    void registerFragment(String tag, PrecheckListsCallback fragment);
    void onDamageReportClick(String id);
    void onPrecheckTemplateClick(String id);
}
