// Part of the CameraX stand-in: while bound, hands a frame of devices.StandInCamera to each bound
// ImageAnalysis's analyzer on its executor, the next one only after the analyzer closed the last
// (as CameraX's keep-only-latest does), about ten a second.
package androidx.camera.core;

import devices.StandInCamera;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StandInCameraSession implements Camera {
    private final List<ImageAnalysis> analyses = new ArrayList<>();
    private volatile boolean running = true;
    private final Thread thread;

    public StandInCameraSession(UseCase... useCases) {
        for (UseCase u : useCases) if (u instanceof ImageAnalysis) analyses.add((ImageAnalysis) u);
        // Frames start as soon as the session is built, and the lifecycle owner is not consulted,
        // unlike CameraX, which runs the camera only while its owner is started.
        thread = new Thread(this::deliver, "standin-camera");
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver() {
        List<AtomicBoolean> busy = new ArrayList<>();
        for (int i = 0; i < analyses.size(); i++) busy.add(new AtomicBoolean(false));
        while (running) {
            StandInCamera.Frame frame = StandInCamera.currentFrame();
            for (int i = 0; frame != null && i < analyses.size(); i++) {
                ImageAnalysis analysis = analyses.get(i);
                ImageAnalysis.Analyzer analyzer = analysis.getAnalyzer();
                AtomicBoolean inUse = busy.get(i);
                if (analyzer == null || analysis.getExecutor() == null || !inUse.compareAndSet(false, true)) continue;
                ImageProxy image = new StandInImageProxy(frame, System.nanoTime(), () -> inUse.set(false));
                try {
                    analysis.getExecutor().execute(() -> analyzer.analyze(image));
                } catch (RuntimeException rejected) {
                    inUse.set(false);
                }
            }
            try {
                // A fixed 100 ms pause gives about ten frames a second, whatever the device or its
                // settings.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() {
        running = false;
        thread.interrupt();
    }
}
