package belvira.demos;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Test helper: drives modal dialogs from a second thread while the test thread shows them. */
final class Swing {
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

    /** The showing dialog with this title, once it has opened. */
    static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    edt(() -> { });
                    edt(() -> { });
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No dialog " + title);
    }

    /** Shows a modal dialog on this thread while the driver runs on another; rethrows what the driver threw. */
    static void show(Runnable show, Step driver) throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread thread = new Thread(() -> {
            try {
                driver.run();
            } catch (Throwable ex) {
                failure.set(ex);
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
        thread.start();
        show.run();
        thread.join(60000);
        if (failure.get() instanceof Exception) {
            throw (Exception) failure.get();
        }
        if (failure.get() != null) {
            throw (Error) failure.get();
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
