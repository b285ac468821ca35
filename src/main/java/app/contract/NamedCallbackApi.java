package app.contract;

/**
 * Loads a stored machine by its id.
 */
public interface NamedCallbackApi {
    void loadMachine(String machineId, MachineByIdCallback callback);
}
