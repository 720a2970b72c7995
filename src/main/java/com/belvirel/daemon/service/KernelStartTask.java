package com.belvirel.daemon.service;

/**
 * Starts playback on the BackgroundExecutor and keeps a strong reference to the service until it
 * runs.
 */
final class KernelStartTask implements Runnable{

    private final KernelService service;

    private KernelStartTask(KernelService service) {
        this.service = service;
    }

    public static Runnable create(KernelService service){
        return new KernelStartTask(service);
    }

    @Override
    public void run() {
        service.startPlayer();
    }
}
