package app.contract;

/**
 * Loads a stored machine by its id.
 */
public interface MachineLookupApi {
    /**
     * The machine comes back through the callback, not as a return value.
     */
    void loadMachine(String machineId, MachineByIdCallback callback);
}
