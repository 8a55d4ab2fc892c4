/*
 * Checks that each screen can start once Phone.fill has put two contacts and three calls into the
 * providers. Ui.open passes extras as name, value pairs and lets the main looper run, so an
 * exception while a screen loads its data fails the test.
 */
package alriRia.blockcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import alriRia.agendao.ContacsAdd;
import alriRia.dialogs.DialogContact;
import alriRia.dialogs.NewContact;
import alriRia.dialogs.Selector;
import alriRia.dialogs.SelectorBlokeo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** The picture on the contact row of that name. */
	static Bitmap photo(View screen, String name) {
		// Climbs two parents from the TextView with the name to reach its row, then takes that
		// row's avatar.
		ImageView avatar = (ImageView) ((View) Ui.text(screen, name).getParent().getParent()).findViewById(R.id.imgAvatar);
		return ((BitmapDrawable) avatar.getDrawable()).getBitmap();
	}

	@Test
	public void everyScreenOpens() {
		Phone.fill();
		Ui.open(MainActivity.class);
		Ui.open(Log.class);
		View contacts = Ui.open(ContacsAdd.class, "tipo", 0).getWindow().getDecorView();
		// Ana was stored with an 8x8 photo, so a width of 8 shows that her stored picture was
		// loaded.
		assertEquals(8, photo(contacts, "Ana").getWidth());
		// José was stored without a photo, so his row shows a different, 32-pixel-wide picture.
		assertEquals(32, photo(contacts, "José").getWidth());
		// 555003 appears only in the call log, not as a contact, so finding it shows the tipo 1
		// list is built from calls.
		assertNotNull(Ui.text(Ui.open(ContacsAdd.class, "tipo", 1).getWindow().getDecorView(), "555003"));
		// Opens the dialog with tipe 2, 3 and 4; isFinishing stays false unless the dialog closed
		// itself while starting.
		for (int tipe = 2; tipe < 5; tipe++)
			assertFalse(Ui.open(DialogContact.class, "name", "Ana", "tel", "555001", "id", 3L, "tipe", tipe).isFinishing());
		Ui.open(NewContact.class, "tipo", 2);
		Ui.open(Selector.class);
		Ui.open(SelectorBlokeo.class);
		Ui.open(MiembrosGrupo.class, "id", 1);
	}
}
