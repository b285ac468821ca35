/*
 * Loads a damage report together with its machine from the local Realm store, and records edits to
 * a report. An edit is first stored as an upstream-update record. Only when that save succeeds is
 * a local report rebuilt from it and saved, a damage-report upload started, and the caller told of
 * success. Check-in is handed straight to the base syncer.
 */
package app.inspection;

import android.util.Pair;

import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamUpdateDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.calbenex.trackuniton.services.SyncService;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.DamageReportDetailMarker;
import app.contract.DamageReportDetailApi;
import app.contract.DamageReportMachineCallback;
import app.contract.UpstreamUpdateDamageReportCallback;
import app.presenter.contract.v2.CheckinCheckoutCallback;

public class DamageReportPresenter extends CheckinSyncer<DamageReportDetailMarker> implements DamageReportDetailApi
{

	public DamageReportPresenter(DamageReportDetailMarker view, ServiceHandler serviceHandler)
	{
		super(view, serviceHandler);
	}

	/**
	 * Builds a new report from the update record, the machine id and the user, then saves it
	 * asynchronously.
	 */
	private void saveDamageReport(RealmUpstreamUpdateDamageReport upstreamUpdateDamageReport, String machineId, RealmUser user)
	{
		RealmDamageReport damageReport = new RealmDamageReport(upstreamUpdateDamageReport, machineId, user);
		RealmHelper.getInstance().saveAsync(damageReport, new RealmRepository.OperationCallback()
		{
			@Override
			public void success()
			{

			}

			@Override
			public void failure(Throwable error)
			{
			}
		});
	}

	/**
	 * The update record copies the id, severity, state, title and description from the given
	 * report. It adds the signed-in account's id and customer id and the current UTC time.
	 */
	@Override public void updateDamageReport(RealmDamageReport damageReport, UpstreamUpdateDamageReportCallback callback)
	{

		// The account is read once here and reused in the success callback to build the user, so
		// the update record and the local report carry the same account.
		final RealmAuth auth = AuthHelper.getAuth();


		final RealmUpstreamUpdateDamageReport upstreamUpdateDamageReport = new RealmUpstreamUpdateDamageReport(
				damageReport.getId(),
				auth.getId(),
				auth.getCustomerId(),
				DateUtils.nowUtcIso(),
				damageReport.getSeverity(),
				damageReport.getState(),
				damageReport.getTitle(),
				damageReport.getDescription()
		);

		RealmUpstreamHelper.getInstance().saveAsync(upstreamUpdateDamageReport, new RealmRepository.OperationCallback()
		{
			// This runs only after the upstream record has been stored. The local save and the
			// upload are both started without waiting, and onSuccess fires right after them.
			@Override public void success() {
				saveDamageReport(upstreamUpdateDamageReport, damageReport.getMachineId(), new RealmUser(auth));
				SyncService.getInstance().uploadDamageReportUpdates();
				callback.onSuccess(upstreamUpdateDamageReport);
			}

			@Override public void failure(Throwable error)
			{
				// When the upstream save fails, no local report is saved and no upload starts. The
				// error goes straight to the caller.
				callback.onError(error);
			}
		});
	}

	@Override public void checkIn(String machineId, CheckinCheckoutCallback callback)
	{
		super.checkIn(machineId, callback);
	}

	/**
	 * Looks up the report by id, then looks up its machine using the report's machine id. Success
	 * needs both records to exist.
	 */
	@Override public void loadDamageReport(String id, DamageReportMachineCallback callback)
	{
		RealmDamageReport damageReport = RealmHelper.getInstance().findFirstFiltered(RealmDamageReport.class, new RealmRepository.RealmFilter<>("id", String.class, id));

		Exception exception;

		if (damageReport != null) {
			RealmMachine machine = RealmHelper.getInstance().findFirstFiltered(RealmMachine.class,
					new RealmRepository.RealmFilter<>("id", String.class, damageReport.getMachineId()));

			if (machine != null) {
				callback.onSuccess(new Pair<>(damageReport, machine));
				// Returning here means the onError call at the end runs only when a lookup misses.
				return;
			} else {
				// A report that exists but whose machine id matches no stored machine ends up
				// here.
				exception = new Exception("Machine in damage report not found");
			}
		} else {
			exception = new Exception("Damage report not found");
		}

		// Exactly one of onSuccess or onError is called for each lookup, before this method
		// returns.
		callback.onError(exception);
	}

}
