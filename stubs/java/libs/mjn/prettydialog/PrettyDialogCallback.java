// Stand-in for libs.mjn.prettydialog (PrettyDialog library), which no registry here serves.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
