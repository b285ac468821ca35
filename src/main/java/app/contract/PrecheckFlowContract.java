package app.contract;

/**
 * The steps of a running precheck (answers, the step pages, back, share and save), as
 * PrecheckContract declares them; the type PrecheckRepository is made for.
 */
public interface PrecheckFlowContract extends PrecheckContract {
}
