package belvira.demos;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Test helper: drives modal dialogs from a second thread while the test thread shows them. */
final class Swing {
    /** How long a dialog may take to open and fill, or to close after its driver ended. */
    private static final long BOUND = 20000;
    private static final long DRIVER_BOUND = 60000;

    interface Step {
        void run() throws Exception;
    }

    private Swing() {
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void edt(Step step) throws Exception {
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
    }

    /** A condition on a dialog, checked on the event thread. */
    interface Ready {
        boolean test(JDialog dialog) throws Exception;
    }

    /** The showing dialog with this title, once it has opened. */
    static JDialog dialog(String title) throws Exception {
        return dialog(title, dialog -> true);
    }

    /**
     * The showing dialog with this title, once its opening handler has run: that handler fills the dialog on the
     * event thread, so a test types into it only after ready sees what the handler filled.
     */
    static JDialog dialog(String title, Ready ready) throws Exception {
        long deadline = System.currentTimeMillis() + BOUND;
        while (System.currentTimeMillis() < deadline) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    AtomicBoolean filled = new AtomicBoolean();
                    edt(() -> filled.set(ready.test((JDialog) window)));
                    if (filled.get()) {
                        return (JDialog) window;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No dialog " + title + " filled within " + BOUND + " ms");
    }

    /** The Document Converter Options dialog, once its opening handler has filled the Document tab. */
    static JDialog converterDialog(DocumentConverterDialog converter) throws Exception {
        JComboBox<?> raster = field(field(converter, "documentControl"), "cmbBoxRasterFormat");
        return dialog("Document Converter Options", dialog -> raster.getItemCount() > 0);
    }

    /**
     * Shows a modal dialog on this thread while the driver runs on another; rethrows what the driver threw. When the
     * driver fails, or the dialog is still open a while after the driver ended or ran out of time, the windows are
     * disposed and the test fails instead of hanging.
     */
    static void show(Runnable show, Step driver) throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        CountDownLatch closed = new CountDownLatch(1);
        Thread thread = new Thread(() -> {
            try {
                driver.run();
            } catch (Throwable ex) {
                failure.compareAndSet(null, ex);
                disposeAll();
            }
        });
        Thread watchdog = new Thread(() -> {
            try {
                thread.join(DRIVER_BOUND);
                if (!closed.await(BOUND, TimeUnit.MILLISECONDS)) {
                    failure.compareAndSet(null, new AssertionError(thread.isAlive()
                            ? "The driver did not end within " + DRIVER_BOUND + " ms"
                            : "The dialog was still open " + BOUND + " ms after the driver ended"));
                    disposeAll();
                }
            } catch (InterruptedException ex) {
                // the test has ended
            }
        });
        thread.setDaemon(true);
        watchdog.setDaemon(true);
        thread.start();
        watchdog.start();
        try {
            show.run();
        } finally {
            closed.countDown();
        }
        thread.join(BOUND);
        watchdog.interrupt();
        if (thread.isAlive()) {
            failure.compareAndSet(null, new AssertionError("The driver did not end after the dialog closed"));
        }
        if (failure.get() instanceof Exception) {
            throw (Exception) failure.get();
        }
        if (failure.get() != null) {
            throw (Error) failure.get();
        }
    }

    private static void disposeAll() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    /** The button with this text inside the container, or null. */
    static javax.swing.AbstractButton find(java.awt.Container container, String text) {
        for (java.awt.Component c : container.getComponents()) {
            if (c instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) c).getText())) {
                return (javax.swing.AbstractButton) c;
            }
            if (c instanceof java.awt.Container) {
                javax.swing.AbstractButton found = find((java.awt.Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The object of the given type whose inner-class listener is among these. */
    static <T> T owner(java.util.EventListener[] listeners, Class<T> type) throws Exception {
        for (java.util.EventListener listener : listeners) {
            for (Field field : listener.getClass().getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    return type.cast(field.get(listener));
                }
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /** Clicks a button later on the event thread, for a button that opens a modal dialog. */
    static void clickLater(javax.swing.AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }
}
