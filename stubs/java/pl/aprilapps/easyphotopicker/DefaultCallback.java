// Stand-in for the EasyImage picker library's DefaultCallback (pl.aprilapps.easyphotopicker), not served by any
// registry here: an EasyImage.Callback whose error and cancel answers do nothing unless overridden.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callback {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
