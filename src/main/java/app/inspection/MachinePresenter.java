/*
 * Looks up one machine by id in the local Realm store and hands it to the callback. When no stored
 * machine matches, the callback gets an error instead.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.MachineLookupApi;
import app.contract.ChatMarker;
import app.contract.MachineByIdCallback;

public class MachinePresenter extends CheckinSyncer<ChatMarker> implements MachineLookupApi
{

	public MachinePresenter(ChatMarker view, ServiceHandler serviceHandler)
	{
		super(view, serviceHandler);
	}

	/**
	 * The lookup is synchronous, so the callback fires before this method returns. It receives
	 * exactly one of onSuccess or onError.
	 */
	@Override public void loadMachine(String machineId, MachineByIdCallback callback)
	{
		RealmMachine machine = RealmHelper.getInstance().findFirstFiltered(RealmMachine.class, new RealmRepository.RealmFilter<>("id", String.class, machineId));
		if (machine != null) {
			callback.onSuccess(machine);
		} else {
			callback.onError(new Exception("Machine not found"));
		}
	}
}
