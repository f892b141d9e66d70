// Stand-in for the image-zoom-view library (ImageViewZoomConfig), which no registry here serves.
package ozaydin.serkan.com.image_zoom_view;

public class ImageViewZoomConfig {
    public enum ImageViewZoomConfigSaveMethod { onlyOnDialog, always }

    private boolean saveProperty;
    private ImageViewZoomConfigSaveMethod saveMethod = ImageViewZoomConfigSaveMethod.onlyOnDialog;

    public void saveProperty(boolean saveProperty) {
        this.saveProperty = saveProperty;
    }

    public boolean isSaveProperty() {
        return saveProperty;
    }

    public void setImageViewZoomConfigSaveMethod(ImageViewZoomConfigSaveMethod saveMethod) {
        this.saveMethod = saveMethod;
    }

    public ImageViewZoomConfigSaveMethod getImageViewZoomConfigSaveMethod() {
        return saveMethod;
    }
}
