package alriRia.agendao;

import alriRia.agendao.contactos.ContactAPISdk5;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a contact's masked photo, or the placeholder where it has none.
 */
public class ImageManager {
	ContactAPISdk5 cAPI;

	public ImageManager(Context context, ContactAPISdk5 cAPI) {
		this.cAPI = cAPI;
	}

	public void displayImage(String contactId, ImageView view, int placeholder) {
		Bitmap photo = cAPI.loadContactPhoto(contactId);
		if (photo == null)
			view.setImageResource(placeholder);
		else
			view.setImageBitmap(photo);
	}
}
