/*
 * Holds static tables of drawable IDs for category icons and of asset-relative paths for
 * background, overlay and sticker images, plus two slash forms of the app's folder name. Each path
 * array is built once, during class initialization, by joining a folder prefix field to numbered
 * file names, so reading an entry is a plain array lookup. Prefix fields sit just above their
 * arrays because static fields initialize in textual order. Reassigning a prefix later leaves its
 * array unchanged.
 */
package app.resources2;

import core.data.storage.AppStorage;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class StickerAssets {

	/**
	 * Four drawable IDs, boxed as Integer objects when the class initializes; the final field
	 * fixes the array reference, but its elements can still be reassigned.
	 */
	public static final Integer [] categoryIcons = {

			R.drawable.choose_gallary,
			R.drawable.ic_colorpicker_background,
			R.drawable.background_cat_1,
			R.drawable.background_cat_2

	};

	/**
	 * Three entries; the trailing comma after the last adds no element.
	 */
	public static final Integer [] textOverlayIcons = {
			R.drawable.none_text,
			R.drawable.overlay_cat_1,
	        R.drawable.overlay_cat_2,
			};



	/**
	 * Four entries, each a drawable ID boxed to Integer.
	 */
	public static final Integer [] stickerIcons = {
			R.drawable.sticker_cat_1,
			R.drawable.sticker_cat_2,
			R.drawable.sticker_cat_3,
			R.drawable.sticker_cat_4
	};

	/**
	 * If this field were moved below its array, the array would be built while it is still null,
	 * giving entries such as nullbackground1.jpg.
	 */
	public static String backgroundOneDir = "sticker/BackgtoundOneOrignal/";

	/**
	 * Ten entries, background1.jpg to background10.jpg; index i holds background(i+1).jpg, so
	 * index 0 is sticker/BackgtoundOneOrignal/background1.jpg.
	 */
	public static String[] backgroundOneFiles = {

			backgroundOneDir+"background1.jpg",
			backgroundOneDir+"background2.jpg",
			backgroundOneDir+"background3.jpg",
			backgroundOneDir+"background4.jpg",
			backgroundOneDir+"background5.jpg",
			backgroundOneDir+"background6.jpg",
			backgroundOneDir+"background7.jpg",
			backgroundOneDir+"background8.jpg",
			backgroundOneDir+"background9.jpg",
			backgroundOneDir+"background10.jpg"



	};

	/**
	 * Ends with a slash, so the names below join without one; dropping it would yield
	 * sticker/BackgtoundTwoOrignalbackground11.jpg.
	 */
	public static String backgroundTwoDir = "sticker/BackgtoundTwoOrignal/";

	/**
	 * Ten entries whose numbering carries on from the first set: index i holds
	 * background(i+11).jpg, so index 0 is background11.jpg and index 9 is background20.jpg.
	 */
	public static String[] backgroundTwoFiles = {


			backgroundTwoDir+"background11.jpg",
			backgroundTwoDir+"background12.jpg",
			backgroundTwoDir+"background13.jpg",
			backgroundTwoDir+"background14.jpg",
			backgroundTwoDir+"background15.jpg",
			backgroundTwoDir+"background16.jpg",
			backgroundTwoDir+"background17.jpg",
			backgroundTwoDir+"background18.jpg",
			backgroundTwoDir+"background19.jpg",
			backgroundTwoDir+"background20.jpg"



	};


	/**
	 * Prefix for the PNG overlay files below, joined to each name once at class initialization.
	 */
	public static String overlayOneDir = "sticker/OverlayOneOrignal/";

	/**
	 * Ten entries, index i holding overlay(i+1).png, from overlay1.png to overlay10.png.
	 */
	public static String[] overlayOneFiles = {

			overlayOneDir+"overlay1.png",
			overlayOneDir+"overlay2.png",
			overlayOneDir+"overlay3.png",
			overlayOneDir+"overlay4.png",
			overlayOneDir+"overlay5.png",
			overlayOneDir+"overlay6.png",
			overlayOneDir+"overlay7.png",
			overlayOneDir+"overlay8.png",
			overlayOneDir+"overlay9.png",
			overlayOneDir+"overlay10.png"

	};

	/**
	 * Declared ahead of its array for the same initialization-order reason as the other prefixes.
	 */
	public static String overlayTwoDir = "sticker/OverlayTwoOrignal/";

	/**
	 * Nine entries, not ten: numbering starts at overlay11.png and stops at overlay19.png, so
	 * index i holds overlay(i+11).png and the last index is 8. The trailing comma adds no element.
	 */
	public static String[] overlayTwoFiles = {
			overlayTwoDir+"overlay11.png",
			overlayTwoDir+"overlay12.png",
			overlayTwoDir+"overlay13.png",
			overlayTwoDir+"overlay14.png",
			overlayTwoDir+"overlay15.png",
			overlayTwoDir+"overlay16.png",
			overlayTwoDir+"overlay17.png",
			overlayTwoDir+"overlay18.png",
			overlayTwoDir+"overlay19.png",

	};


	/**
	 * Sticker sets name their files with two-digit numbers, so this prefix is followed by 01.png
	 * rather than 1.png.
	 */
	public static String stickerOneDir = "sticker/StickerOneOrignal/";

	/**
	 * Ninety entries, 01.png to 90.png; index i holds the number i+1 padded to two digits, so
	 * index 8 is 09.png and index 89 is 90.png. The trailing comma leaves the length at 90.
	 */
	public static String[] stickerOneFiles = {

			stickerOneDir+"01.png",
			stickerOneDir+"02.png",
			stickerOneDir+"03.png",
			stickerOneDir+"04.png",
			stickerOneDir+"05.png",
			stickerOneDir+"06.png",
			stickerOneDir+"07.png",
			stickerOneDir+"08.png",
			stickerOneDir+"09.png",
			stickerOneDir+"10.png",
			stickerOneDir+"11.png",
			stickerOneDir+"12.png",
			stickerOneDir+"13.png",
			stickerOneDir+"14.png",
			stickerOneDir+"15.png",
			stickerOneDir+"16.png",
			stickerOneDir+"17.png",
			stickerOneDir+"18.png",
			stickerOneDir+"19.png",
			stickerOneDir+"20.png",
			stickerOneDir+"21.png",
			stickerOneDir+"22.png",
			stickerOneDir+"23.png",
			stickerOneDir+"24.png",
			stickerOneDir+"25.png",
			stickerOneDir+"26.png",
			stickerOneDir+"27.png",
			stickerOneDir+"28.png",
			stickerOneDir+"29.png",
			stickerOneDir+"30.png",
			stickerOneDir+"31.png",
			stickerOneDir+"32.png",
			stickerOneDir+"33.png",
			stickerOneDir+"34.png",
			stickerOneDir+"35.png",
			stickerOneDir+"36.png",
			stickerOneDir+"37.png",
			stickerOneDir+"38.png",
			stickerOneDir+"39.png",
			stickerOneDir+"40.png",
			stickerOneDir+"41.png",
			stickerOneDir+"42.png",
			stickerOneDir+"43.png",
			stickerOneDir+"44.png",
			stickerOneDir+"45.png",
			stickerOneDir+"46.png",
			stickerOneDir+"47.png",
			stickerOneDir+"48.png",
			stickerOneDir+"49.png",
			stickerOneDir+"50.png",
			stickerOneDir+"51.png",
			stickerOneDir+"52.png",
			stickerOneDir+"53.png",
			stickerOneDir+"54.png",
			stickerOneDir+"55.png",
			stickerOneDir+"56.png",
			stickerOneDir+"57.png",
			stickerOneDir+"58.png",
			stickerOneDir+"59.png",
			stickerOneDir+"60.png",
			stickerOneDir+"61.png",
			stickerOneDir+"62.png",
			stickerOneDir+"63.png",
			stickerOneDir+"64.png",
			stickerOneDir+"65.png",
			stickerOneDir+"66.png",
			stickerOneDir+"67.png",
			stickerOneDir+"68.png",
			stickerOneDir+"69.png",
			stickerOneDir+"70.png",
			stickerOneDir+"71.png",
			stickerOneDir+"72.png",
			stickerOneDir+"73.png",
			stickerOneDir+"74.png",
			stickerOneDir+"75.png",
			stickerOneDir+"76.png",
			stickerOneDir+"77.png",
			stickerOneDir+"78.png",
			stickerOneDir+"79.png",
			stickerOneDir+"80.png",
			stickerOneDir+"81.png",
			stickerOneDir+"82.png",
			stickerOneDir+"83.png",
			stickerOneDir+"84.png",
			stickerOneDir+"85.png",
			stickerOneDir+"86.png",
			stickerOneDir+"87.png",
			stickerOneDir+"88.png",
			stickerOneDir+"89.png",
			stickerOneDir+"90.png",

	};


	/**
	 * Joined to each name below once, when the class initializes.
	 */
	public static String stickerTwoDir = "sticker/StickerTwoOrignal/";

	/**
	 * Sixty-one entries, 01.png to 61.png, index i holding number i+1, so the last index is 60.
	 */
	public static String[] stickerTwoFiles = {

			stickerTwoDir+"01.png",
			stickerTwoDir+"02.png",
			stickerTwoDir+"03.png",
			stickerTwoDir+"04.png",
			stickerTwoDir+"05.png",
			stickerTwoDir+"06.png",
			stickerTwoDir+"07.png",
			stickerTwoDir+"08.png",
			stickerTwoDir+"09.png",
			stickerTwoDir+"10.png",
			stickerTwoDir+"11.png",
			stickerTwoDir+"12.png",
			stickerTwoDir+"13.png",
			stickerTwoDir+"14.png",
			stickerTwoDir+"15.png",
			stickerTwoDir+"16.png",
			stickerTwoDir+"17.png",
			stickerTwoDir+"18.png",
			stickerTwoDir+"19.png",
			stickerTwoDir+"20.png",
			stickerTwoDir+"21.png",
			stickerTwoDir+"22.png",
			stickerTwoDir+"23.png",
			stickerTwoDir+"24.png",
			stickerTwoDir+"25.png",
			stickerTwoDir+"26.png",
			stickerTwoDir+"27.png",
			stickerTwoDir+"28.png",
			stickerTwoDir+"29.png",
			stickerTwoDir+"30.png",
			stickerTwoDir+"31.png",
			stickerTwoDir+"32.png",
			stickerTwoDir+"33.png",
			stickerTwoDir+"34.png",
			stickerTwoDir+"35.png",
			stickerTwoDir+"36.png",
			stickerTwoDir+"37.png",
			stickerTwoDir+"38.png",
			stickerTwoDir+"39.png",
			stickerTwoDir+"40.png",
			stickerTwoDir+"41.png",
			stickerTwoDir+"42.png",
			stickerTwoDir+"43.png",
			stickerTwoDir+"44.png",
			stickerTwoDir+"45.png",
			stickerTwoDir+"46.png",
			stickerTwoDir+"47.png",
			stickerTwoDir+"48.png",
			stickerTwoDir+"49.png",
			stickerTwoDir+"50.png",
			stickerTwoDir+"51.png",
			stickerTwoDir+"52.png",
			stickerTwoDir+"53.png",
			stickerTwoDir+"54.png",
			stickerTwoDir+"55.png",
			stickerTwoDir+"56.png",
			stickerTwoDir+"57.png",
			stickerTwoDir+"58.png",
			stickerTwoDir+"59.png",
			stickerTwoDir+"60.png",
			stickerTwoDir+"61.png",

	};

	/**
	 * Prefix for the third sticker set, fixed into the array at class initialization.
	 */
	public static String stickerThreeDir = "sticker/StickerThreeOrignal/";

	/**
	 * Fifty-four entries, 01.png to 54.png; index 53 is the last and holds 54.png.
	 */
	public static String[] stickerThreeFiles = {

			stickerThreeDir+"01.png",
			stickerThreeDir+"02.png",
			stickerThreeDir+"03.png",
			stickerThreeDir+"04.png",
			stickerThreeDir+"05.png",
			stickerThreeDir+"06.png",
			stickerThreeDir+"07.png",
			stickerThreeDir+"08.png",
			stickerThreeDir+"09.png",
			stickerThreeDir+"10.png",
			stickerThreeDir+"11.png",
			stickerThreeDir+"12.png",
			stickerThreeDir+"13.png",
			stickerThreeDir+"14.png",
			stickerThreeDir+"15.png",
			stickerThreeDir+"16.png",
			stickerThreeDir+"17.png",
			stickerThreeDir+"18.png",
			stickerThreeDir+"19.png",
			stickerThreeDir+"20.png",
			stickerThreeDir+"21.png",
			stickerThreeDir+"22.png",
			stickerThreeDir+"23.png",
			stickerThreeDir+"24.png",
			stickerThreeDir+"25.png",
			stickerThreeDir+"26.png",
			stickerThreeDir+"27.png",
			stickerThreeDir+"28.png",
			stickerThreeDir+"29.png",
			stickerThreeDir+"30.png",
			stickerThreeDir+"31.png",
			stickerThreeDir+"32.png",
			stickerThreeDir+"33.png",
			stickerThreeDir+"34.png",
			stickerThreeDir+"35.png",
			stickerThreeDir+"36.png",
			stickerThreeDir+"37.png",
			stickerThreeDir+"38.png",
			stickerThreeDir+"39.png",
			stickerThreeDir+"40.png",
			stickerThreeDir+"41.png",
			stickerThreeDir+"42.png",
			stickerThreeDir+"43.png",
			stickerThreeDir+"44.png",
			stickerThreeDir+"45.png",
			stickerThreeDir+"46.png",
			stickerThreeDir+"47.png",
			stickerThreeDir+"48.png",
			stickerThreeDir+"49.png",
			stickerThreeDir+"50.png",
			stickerThreeDir+"51.png",
			stickerThreeDir+"52.png",
			stickerThreeDir+"53.png",
			stickerThreeDir+"54.png",

	};

	/**
	 * Prefix for the fourth sticker set; like the others, it is read only while the array below is
	 * built.
	 */
	public static String stickerFourDir = "sticker/StickerFourOrignal/";

	/**
	 * Seventy-two entries, 01.png to 72.png, index i holding number i+1 with two digits.
	 */
	public static String[] stickerFourFiles = {

			stickerFourDir+"01.png",
			stickerFourDir+"02.png",
			stickerFourDir+"03.png",
			stickerFourDir+"04.png",
			stickerFourDir+"05.png",
			stickerFourDir+"06.png",
			stickerFourDir+"07.png",
			stickerFourDir+"08.png",
			stickerFourDir+"09.png",
			stickerFourDir+"10.png",
			stickerFourDir+"11.png",
			stickerFourDir+"12.png",
			stickerFourDir+"13.png",
			stickerFourDir+"14.png",
			stickerFourDir+"15.png",
			stickerFourDir+"16.png",
			stickerFourDir+"17.png",
			stickerFourDir+"18.png",
			stickerFourDir+"19.png",
			stickerFourDir+"20.png",
			stickerFourDir+"21.png",
			stickerFourDir+"22.png",
			stickerFourDir+"23.png",
			stickerFourDir+"24.png",
			stickerFourDir+"25.png",
			stickerFourDir+"26.png",
			stickerFourDir+"27.png",
			stickerFourDir+"28.png",
			stickerFourDir+"29.png",
			stickerFourDir+"30.png",
			stickerFourDir+"31.png",
			stickerFourDir+"32.png",
			stickerFourDir+"33.png",
			stickerFourDir+"34.png",
			stickerFourDir+"35.png",
			stickerFourDir+"36.png",
			stickerFourDir+"37.png",
			stickerFourDir+"38.png",
			stickerFourDir+"39.png",
			stickerFourDir+"40.png",
			stickerFourDir+"41.png",
			stickerFourDir+"42.png",
			stickerFourDir+"43.png",
			stickerFourDir+"44.png",
			stickerFourDir+"45.png",
			stickerFourDir+"46.png",
			stickerFourDir+"47.png",
			stickerFourDir+"48.png",
			stickerFourDir+"49.png",
			stickerFourDir+"50.png",
			stickerFourDir+"51.png",
			stickerFourDir+"52.png",
			stickerFourDir+"53.png",
			stickerFourDir+"54.png",
			stickerFourDir+"55.png",
			stickerFourDir+"56.png",
			stickerFourDir+"57.png",
			stickerFourDir+"58.png",
			stickerFourDir+"59.png",
			stickerFourDir+"60.png",
			stickerFourDir+"61.png",
			stickerFourDir+"62.png",
			stickerFourDir+"63.png",
			stickerFourDir+"64.png",
			stickerFourDir+"65.png",
			stickerFourDir+"66.png",
			stickerFourDir+"67.png",
			stickerFourDir+"68.png",
			stickerFourDir+"69.png",
			stickerFourDir+"70.png",
			stickerFourDir+"71.png",
			stickerFourDir+"72.png",


	};

	/**
	 * Both forms are computed once at class initialization from the value AppStorage.folderName
	 * holds at that moment; if it were Clips, this would be /Clips and the next field Clips/.
	 */
	public static String leadingSlashRoot = "/"+ AppStorage.folderName;
	public static String trailingSlashRoot = AppStorage.folderName+"/";

	/**
	 * Boxed once into an Integer when the class initializes.
	 */
	public static final Integer backgroundImage = R.drawable.background_image;
}
