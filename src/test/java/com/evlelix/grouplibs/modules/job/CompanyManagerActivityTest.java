/*
 * Tests creating a company with a licence photo taken from the gallery or from the camera, and
 * closing, resuming, updating and deleting one of the user's own companies. Images go through
 * Gallery, a ContentProvider registered under the MediaStore authority before each test. Its
 * insert hands out a file path under the app's external DCIM directory, photo() writes a real
 * bitmap there, and the picker result or camera result then points the form at that row. Native
 * graphics mode makes Bitmap encoding and decoding real, which the JPEG check on the uploaded
 * licence needs. Results are checked in the local server's store.
 */
package com.evlelix.grouplibs.modules.job;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.enumrate.ShopNature;
import com.elvator.enumrate.ShopScale;
import com.elvator.enumrate.ShopStatus;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;
import localserver.Store;

import static com.evlelix.grouplibs.modules.job.JobScreens.area;
import static com.evlelix.grouplibs.modules.job.JobScreens.choose;
import static com.evlelix.grouplibs.modules.job.JobScreens.confirm;
import static com.evlelix.grouplibs.modules.job.JobScreens.decline;
import static com.evlelix.grouplibs.modules.job.JobScreens.des;
import static com.evlelix.grouplibs.modules.job.JobScreens.has;
import static com.evlelix.grouplibs.modules.job.JobScreens.list;
import static com.evlelix.grouplibs.modules.job.JobScreens.next;
import static com.evlelix.grouplibs.modules.job.JobScreens.open;
import static com.evlelix.grouplibs.modules.job.JobScreens.press;
import static com.evlelix.grouplibs.modules.job.JobScreens.returnTo;
import static com.evlelix.grouplibs.modules.job.JobScreens.row;
import static com.evlelix.grouplibs.modules.job.JobScreens.saveProfile;
import static com.evlelix.grouplibs.modules.job.JobScreens.texts;
import static com.evlelix.grouplibs.modules.job.JobScreens.tick;
import static com.evlelix.grouplibs.modules.job.JobScreens.toast;
import static com.evlelix.grouplibs.modules.job.JobScreens.type;
import static com.evlelix.grouplibs.modules.job.JobScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Companies: a new one with its licence photo (gallery or camera), and managing one's own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyManagerActivityTest {

    private static LocalServers servers;
    /**
     * Created once and shared; every test logs in as this user before it runs.
     */
    private static User recruiter;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = LocalServers.start();
        recruiter = ServerSession.newUser(servers, "13900000061", "secret1");
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Before
    public void logIn() {
        // Registered before each test; setupContentProvider creates a new Gallery, so each test
        // starts with no image rows and ids count from 1.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ServerSession.logIn(servers, "13900000061", "secret1");
    }

    @Test
    public void newCompanyWithAGalleryLicenceGoesToReview() throws Exception {
        // The gallery row needs DISPLAY_NAME, because Gallery.insert builds the file path from it.
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "licence.png");
        shot.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Insert returns the row's URI, path() reads that row's _data back, and photo() writes a
        // PNG there because the name ends in .png.
        photo(Gallery.path(app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot)));
        // Read permission over external storage is granted up front, since the picker reads the
        // image from that path.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        CompanyManagerActivity screen = newCompany("明目推拿中心");
        press(list(screen), "营业执照");
        tick("从相册选择");
        confirm();
        // The picker is not launched for the test; the intent the screen started is taken and used
        // to build the picker by hand.
        Intent request = next(screen, PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        // The grid may be created after setup returns.
        until(() -> picker.findViewById(R.id.gridView) != null);
        GridView photos = picker.findViewById(R.id.gridView);
        // Exactly one photo, the row inserted above.
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the screen together with the
        // original request, as Android would do on return.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("已选择照片", des(list(screen), "营业执照"));

        press(list(screen), "提交");
        // Submission is asynchronous, so the test waits until a shop with this name appears in the
        // store.
        until(() -> submitted("明目推拿中心") != null);
        Shop shop = submitted("明目推拿中心");
        assertEquals(ShopStatus.REVIEWING, shop.getFlag());
        assertEquals(recruiter.getId(), shop.getUserid());
        assertEquals("深圳市", shop.getCity());
        assertEquals("深南大道1号", shop.getAddress());
        // "9-21人" chosen in newCompany is stored as MINI, and "民营" as MINYING.
        assertEquals(ShopScale.MINI, shop.getScale());
        assertEquals(ShopNature.MINYING, shop.getNature());
        assertEquals("专业盲人按摩", shop.getIntroduction());
        // the PNG was shrunk to a JPEG before it was sent
        BitmapFactory.Options sent = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which is enough to get outMimeType without
        // decoding the pixels.
        sent.inJustDecodeBounds = true;
        // Only the file name of the shop's licence path is used; it is looked up in the server
        // store's data directory.
        BitmapFactory.decodeFile(new File(servers.store.dataDir, new File(shop.getLicense()).getName()).getPath(), sent);
        assertEquals("image/jpeg", sent.outMimeType);
        assertTrue(toast().startsWith("提交成功"));
    }

    @Test
    public void cameraLicenceIsTakenFromTheMediaStoreRow() throws Exception {
        CompanyManagerActivity screen = newCompany("明目理疗馆");
        press(list(screen), "营业执照");
        confirm(); // "拍照" is ticked first
        // The camera request is an implicit intent, so it is checked by its action and not by a
        // target class.
        Intent capture = next(screen, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT is a row the screen inserted into Gallery; its _data path is where the
        // picture has to be written.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // photo() writes PNG or JPEG depending on whether the name the screen gave ends in .png.
        photo(Gallery.path(output)); // the camera writes the picture where the media store row points
        // RESULT_OK with no data intent, as a camera that writes to EXTRA_OUTPUT returns it.
        shadowOf(screen).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        assertEquals("已选择照片", des(list(screen), "营业执照"));

        press(list(screen), "提交");
        // Waits until the shop exists in the store and also carries a licence path.
        until(() -> submitted("明目理疗馆") != null && submitted("明目理疗馆").getLicense() != null);
    }

    @Test
    public void closingTheCompanyClosesItsRecruitmentsAndResumingReopensThem() {
        // A shop and one recruitment placed straight into the store, so the management list has
        // something to close.
        Shop shop = JobScreens.shop(servers, recruiter, "明目足疗店");
        Recruitment opening = JobScreens.recruit(servers, shop, RecruitTitle.PODIATRIST);
        MyCompanysActivity mine = manage();
        press(list(mine), "明目足疗店");
        CompanyManagerActivity screen = open(mine, CompanyManagerActivity.class);

        press(list(screen), "关闭该公司");
        confirm();
        decline(); // "我只是想关闭"
        // Closing the shop on the server is expected to close its recruitment as well, which the
        // next line checks.
        until(() -> shop.getFlag() == ShopStatus.CLOSED);
        assertEquals(RecruitStatus.CLOSED, opening.getStatus());
        until(() -> has(list(screen), "恢复该公司"));
        // Returns from the manager screen to the list, whose row is then expected to read 已关闭.
        returnTo(mine, screen);
        assertTrue(texts(row(list(mine), "明目足疗店")).contains("已关闭"));

        press(list(mine), "明目足疗店");
        CompanyManagerActivity again = open(mine, CompanyManagerActivity.class);
        press(list(again), "恢复该公司");
        confirm();
        // Resuming is expected to set both the shop and its recruitment back to VALID.
        until(() -> shop.getFlag() == ShopStatus.VALID);
        assertEquals(RecruitStatus.VALID, opening.getStatus());
        until(() -> has(list(again), "关闭该公司"));
    }

    @Test
    public void rejectedCompanyIsUpdatedBackToReview() {
        // This shop is created with false as its last argument; the test treats it as rejected and
        // checks that updating it returns it to review.
        Shop shop = JobScreens.shop(servers, recruiter, "明目保健室", false);
        MyCompanysActivity mine = manage();
        press(list(mine), "明目保健室");
        CompanyManagerActivity check = open(mine, CompanyManagerActivity.class);
        press(list(check), "修改公司信息");
        // The check screen opens a second CompanyManagerActivity for editing, and this one is
        // submitted.
        CompanyManagerActivity update = open(check, CompanyManagerActivity.class);
        press(list(update), "详细地址");
        type("深南大道2号");
        press(list(update), "提交");

        // The update sends the shop back to REVIEWING and stores the new address.
        until(() -> shop.getFlag() == ShopStatus.REVIEWING);
        assertEquals("深南大道2号", shop.getAddress());
        until(update::isFinishing);
        returnTo(check, update);
        // After returning, the check screen shows the new address, so it has been refreshed from
        // the update.
        assertEquals("深南大道2号", des(list(check), "详细地址"));
    }

    @Test
    public void rejectedCompanyIsDeletedAndLeavesTheList() {
        Shop shop = JobScreens.shop(servers, recruiter, "明目养生馆", false);
        MyCompanysActivity mine = manage();
        press(list(mine), "明目养生馆");
        CompanyManagerActivity screen = open(mine, CompanyManagerActivity.class);
        press(list(screen), "删除该公司");
        confirm();

        // isVs turning false marks the shop as deleted in the store.
        until(() -> !shop.isVs());
        until(screen::isFinishing);
        returnTo(mine, screen);
        assertFalse(has(list(mine), "明目养生馆"));
    }

    /** "创建公司" from the company menu, with every field but the licence filled in as the user does. */
    private static CompanyManagerActivity newCompany(String name) {
        CompanyActivity menu = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        press(list(menu), "创建公司");
        CompanyManagerActivity screen = open(menu, CompanyManagerActivity.class);
        // Each field row is pressed first, and the following helper call answers the input that
        // the press opens.
        press(list(screen), "公司名称");
        type(name);
        press(list(screen), "公司地址");
        area(screen, "广东省", "深圳市");
        press(list(screen), "详细地址");
        type("深南大道1号");
        press(list(screen), "联系方式");
        type("13900000061");
        // The introduction row is pressed with no text typed; saveProfile supplies its text
        // afterwards.
        press(list(screen), "公司简介");
        press(list(screen), "公司规模");
        choose(screen, "9-21人");
        press(list(screen), "公司性质");
        choose(screen, "民营");
        saveProfile(screen, "专业盲人按摩");
        return screen;
    }

    /** "管理公司" from the company menu. */
    private static MyCompanysActivity manage() {
        CompanyActivity menu = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        press(list(menu), "管理公司");
        MyCompanysActivity mine = open(menu, MyCompanysActivity.class);
        // The adapter stays null until the user's companies have loaded.
        until(() -> list(mine).getAdapter() != null);
        return mine;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A 2000 x 1000 picture as a phone's camera stores it. */
    private static void photo(File file) throws Exception {
        // At ARGB_8888 the picture is 2000 × 1000 × 4 = 8 000 000 bytes, filled with one solid
        // colour.
        Bitmap picture = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // the native graphics' first buffer access here, on the main thread: made first by the picker's worker
        // decoding the picture, it can abort the JVM ("JniConstants: Class not found: java/nio/FloatBuffer")
        picture.copyPixelsToBuffer(ByteBuffer.allocate(picture.getByteCount()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the file's extension: .png gives PNG, anything else gives JPEG at
            // quality 90. Android ignores the quality value for PNG.
            picture.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The media store's images as the picker and the camera use them: insert gives a row whose file path (_data) is
     * where the picture is to be written; query answers the rows with the columns asked for.
     */
    public static class Gallery extends ContentProvider {
        /**
         * One row per insert; a row's _ID is its 1-based position in this list.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        static File path(Uri row) {
            // Queries only the _data column of one row; the assertion fails the test if the row is
            // missing.
            try (Cursor c = app().getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                assertTrue(c.moveToFirst());
                return new File(c.getString(0));
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The caller's values are copied, so the columns added below do not change the
            // caller's object.
            ContentValues row = new ContentValues(values);
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
            // The directory is created if it is missing; if it cannot be created, the assertion
            // fails the test.
            assertTrue(dir.isDirectory() || dir.mkdirs());
            // The _ID is the list size plus one, taken before the row is added. For example, with
            // no rows it is 1, and the returned URI ends in /1.
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            // The file path is the DCIM directory plus DISPLAY_NAME. A null name makes File's
            // constructor throw, and two inserts with the same name share one file.
            row.put(MediaStore.Images.Media.DATA, new File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getPath());
            // Seconds, not milliseconds, which is the unit of DATE_MODIFIED.
            row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection returns five default columns; any requested column that a row
            // lacks yields null in that cell.
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                // The collection URI returns every row. Any other URI is read as ending in an id,
                // and only the row with that _ID is returned; selection, args and order are not
                // applied.
                if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        && ContentUris.parseId(uri) != row.getAsLong(MediaStore.Images.Media._ID)) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // ContentValues.get returns null for a column the row does not have.
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed; zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Shop submitted(String name) {
        // Holds Store.LOCK while scanning. It returns the first shop whose name equals the
        // argument exactly, or null if there is none yet, which is what the until() conditions
        // test for.
        synchronized (Store.LOCK) {
            for (Shop s : servers.store.shops) {
                if (name.equals(s.getName())) {
                    return s;
                }
            }
        }
        return null;
    }
}
