// Stand-in for the image-zoom-view library (SaveFileListener), which no registry here serves.
package ozaydin.serkan.com.image_zoom_view;

import java.io.File;

public interface SaveFileListener {
    void onSuccess(File file);

    void onFail(Exception exception);
}
