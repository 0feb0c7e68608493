package com.alsadex.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.WrapperDialogFragment;
import com.alsadex.guri.GUri;
import com.alsadex.guri.GUriHandler;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validate.OrTwoRequiredValidate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void dateRanges() {
        Date nine = new Date(9 * 3600_000L), ten = new Date(10 * 3600_000L), eleven = new Date(11 * 3600_000L); // 1 Jan 1970 UTC
        assertTrue(DateUtils.areSameTime(nine, eleven, ten, eleven));
        assertFalse(DateUtils.areSameTime(nine, ten, ten, eleven)); // touching slots do not overlap
        TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
        Date lateEvening = new Date(22 * 3600_000L + 1800_000L); // 23:30 in Paris, day 1 Jan
        assertEquals(1, DateUtils.getDifference(new Date(lateEvening.getTime() + 3600_000L), lateEvening, paris)); // 00:30 next day
        assertTrue(DateUtils.isSameDay(lateEvening, nine, paris));
        assertEquals(3, DateUtils.generateDatesBetween(nine, new Date(nine.getTime() + 2 * 86400_000L), true).size());
    }

    @Test
    public void coloursFileNamesAndCsvSeparator() {
        assertEquals(0xFF1E3A5F, ColorUtils.parseColor("1E3A5F", 0));
        assertEquals(0x801E3A5F, ColorUtils.parseColor("#801E3A5F", 0));
        assertEquals(0xFF1E3A5F, ColorUtils.parseColor("001E3A5F", 0, false));
        assertEquals(7, ColorUtils.parseColor("blue-ish", 7));
        assertEquals(7, ColorUtils.parseColor(null, 7));
        assertEquals("http://h/img/bg", FileUtils.getFileName("http://h/img/bg.png"));
        assertEquals(".png", FileUtils.getFileExt("http://h/img/bg.png"));
        assertEquals("", FileUtils.getFileExt("http://h.example/img"));
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            assertEquals(';', CSVUtils.getSeparator());
            Locale.setDefault(Locale.US);
            assertEquals(',', CSVUtils.getSeparator());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void whiteOrTransparentIconsAreToldFromDarkOnes() {
        Bitmap icon = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.WHITE);
        assertTrue(BitmapUtils.isImageWhiteTransparent(icon));
        icon.eraseColor(Color.TRANSPARENT);
        assertTrue(BitmapUtils.isImageWhiteTransparent(icon));
        icon.eraseColor(Color.BLACK);
        assertFalse(BitmapUtils.isImageWhiteTransparent(icon));
    }

    @Test
    public void formsMarkTheFieldsThatFail() {
        Application app = Application.getInstance();
        EditText name = new EditText(app), mail = new EditText(app), phone = new EditText(app);
        Validate required = new Validate(name);
        required.addValidator(new NotEmptyValidator(app));
        Form form = new Form();
        form.addValidates(required);
        form.addValidates(new OrTwoRequiredValidate(mail, phone));
        assertFalse(form.validate());
        assertNotNull(name.getError());
        assertNotNull(mail.getError());
        name.setText("Ada");
        phone.setText("0102");
        assertTrue(form.validate());
        assertNull(name.getError());
    }

    @Test
    public void linksParseAndDispatch() throws Exception {
        assertFalse(GUri.from("https://example.org/lnsList").isValid());
        assertFalse(GUri.from("alsadex://guri/unknownAction").isValid());
        assertFalse(GUri.from("alsadex://guri/lnsList?q=not-encrypted").isValid());
        String q = Encrypt.encryptAES256("{\"eventId\":1,\"params\":{\"moduleId\":\"ex1\",\"categoryId\":\"c1\"}}")
                .replace('+', '-').replace('/', '_');
        GUri link = GUri.from("alsadex://guri/lnsList?q=" + URLEncoder.encode(q, "UTF-8"));
        assertTrue(link.isValid());
        List<String> got = new ArrayList<>();
        GUriHandler.HandlerCallbacks screen = (GUriHandler.HandlerCallbacks) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{GUriHandler.HandlerCallbacks.class}, (p, m, a) -> {
                    got.add(m.getName() + " " + a[0] + " " + a[1] + " " + a[2]);
                    return true;
                });
        assertTrue(link.getHandler().tryDispatch(screen));
        assertEquals("[dispatchLnsList 1 ex1 c1]", got.toString());
    }

    /** The Api-Key header that every v3 request carries does not decrypt the passwords the app sends. */
    @Test
    public void apiKeyHeaderDoesNotDecryptPasswords() throws Exception {
        byte[] sent = Base64.decode(Encrypt.encryptAES256("demo1234"), Base64.DEFAULT);
        byte[] header = new BigInteger("1" + Encrypt.deriveKeyHash(), 16).toByteArray(); // 0x01, then the header's 32 bytes
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(header, 1, 32, "AES"), new IvParameterSpec(sent, 0, 16));
        try {
            assertNotEquals("demo1234", new String(aes.doFinal(sent, 16, sent.length - 16), "UTF-8"));
        } catch (BadPaddingException notTheKey) {
        }
    }

    /** A wrapped dialog shown through the fragment manager: recreated (as on rotation), its fragment closes instead of crashing. */
    @Test
    public void wrappedDialogClosesWhenItsActivityIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        WrapperDialogFragment wrapper = new WrapperDialogFragment();
        wrapper.setDialog(new Dialog(screen.get()));
        wrapper.show(screen.get().getSupportFragmentManager(), "wrapped");
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("wrapped"));
    }

    public static class Subscriber {
        final List<String> got = new ArrayList<>();

        public void onEvent(String s) {
            got.add("posting thread " + (Looper.myLooper() == Looper.getMainLooper()) + " " + s);
        }

        public void onEventMainThread(Integer i) {
            got.add("main " + (Looper.myLooper() == Looper.getMainLooper()) + " " + i);
        }
    }

    @Test
    public void eventBusDeliversByMethodName() throws Exception {
        Subscriber s = new Subscriber();
        EventBus.getDefault().register(s);
        Thread worker = new Thread(() -> {
            EventBus.getDefault().post("hello");
            EventBus.getDefault().post(42);
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(s);
        EventBus.getDefault().post("after");
        assertEquals("[posting thread false hello, main true 42]", s.got.toString());
    }
}
