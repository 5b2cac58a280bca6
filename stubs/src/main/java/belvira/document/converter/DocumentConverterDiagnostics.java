// Stand-in for the imaging SDK's converter diagnostics: with trace on, each step of a job is printed.
package belvira.document.converter;

public class DocumentConverterDiagnostics {
    private boolean enableTrace;

    public boolean getEnableTrace() { return enableTrace; }
    public void setEnableTrace(boolean value) { enableTrace = value; }

    void trace(String format, Object... args) {
        if (enableTrace) {
            System.out.println("Trace: " + String.format(format, args));
        }
    }
}
