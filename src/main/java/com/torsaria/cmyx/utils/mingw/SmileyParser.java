/*
 * Turns bracketed face names in text, such as "[OK]", into inline drawable images. When the class
 * loads, Gson parses the JSON embedded at the bottom of the class into face entries, and a static
 * block builds the drawable names emoji_001 to emoji_140. The first getInstance call looks those
 * names up as resource ids, pairs each face name with the id at the same position, and compiles
 * one literal alternation pattern over all the names. replace then scans text with that pattern
 * and lays an ImageSpan over each match in a spannable copy. The pairing goes only by position, so
 * the JSON order and the drawable numbering must agree, and the two counts must be equal or
 * construction throws.
 */
package com.torsaria.cmyx.utils.mingw;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.torsaria.cmyx.result.EmojiArrayRTS;
import com.torsaria.cmyx.utils.code.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 作用：表情转化类
 */

public class SmileyParser {

    /**
     * The single shared parser. It is written once, inside the synchronized block of getInstance,
     * and read without a lock on the fast path. It is declared volatile so that double-checked
     * locking works under the Java memory model. A thread that sees a non-null value also sees the
     * fields the constructor set, and never a partly built object whose mPattern or mSmileyToRes
     * could still be null.
     */
    private volatile static SmileyParser lazySmileyParser = null;
    /**
     * This is the application context of the first getInstance call only. It is used for the drawable
     * lookups in the constructor and for every ImageSpan built in replace, and it is kept for as
     * long as the singleton lives.
     */
    private Context mContext;
    /**
     * The face names, taken in JSON order from the first element of each entry's string list.
     * Index i pairs with DEFAULT_SMILEY_RES_IDS index i, and so with drawable emoji_(i+1). The
     * constructor fills this array before calling buildSmileyToRes and buildPattern, and both of
     * them read its length and contents.
     */
    private String[] mSmileyTexts;
    /**
     * One compiled regex that matches any face name literally. replace creates a new Matcher from
     * it on each call. Compiling once in the constructor means the 140-way alternation is never
     * rebuilt per call. The constructor assigns it last, after the map, so it is only built once
     * the size check in buildSmileyToRes has passed.
     */
    private Pattern mPattern;
    /**
     * Maps each face name to the drawable resource id found for it. replace looks up each matched
     * substring here. A value of 0 means the drawable name had no matching resource when the
     * constructor ran. The map is built once and never changed afterward.
     */
    private HashMap<String, Integer> mSmileyToRes;


    /**
     * Parsed once, during class initialization, from the JSON text further down. Each DictBean
     * holds a "key" list and a "string" list. Element 0 of "string" is the face name, for example
     * "[OK]", and element 1 is its three-digit id, for example "065". Naming the field as
     * SmileyParser.DEFAULT_SMILEY_CONTENT is what makes this forward reference legal in Java.
     * Because that field is a compile-time constant made only of literals, its value is already
     * present here. If the JSON failed to parse, class initialization would fail and the class
     * could not be used at all.
     */
    public static final List<EmojiArrayRTS.ArrayBean.DictBean> DEFAULT_SMILEY_TEXTS =
            new Gson().fromJson(SmileyParser.DEFAULT_SMILEY_CONTENT, EmojiArrayRTS.class).getArray().getDict();

    /**
     * Drawable resource ids in the same order as imageEnjoy, so index 0 holds the id for
     * emoji_001. Class loading leaves the list empty. The constructor fills it by appending, so it
     * has entries only after the first getInstance call. buildSmileyToRes requires its size to
     * equal the number of face names.
     */
    public static List<Integer> DEFAULT_SMILEY_RES_IDS = new ArrayList<>();

    /**
     * The drawable names that the constructor resolves, one per face. Static initializers run in
     * text order, so this list is created before the static block below fills it. Its position in
     * the list is the only link between a name and a face: entry i belongs with the face name at
     * mSmileyTexts[i].
     */
    public static List<String> imageEnjoy = new ArrayList<>();

    // Drawable names emoji_001 .. emoji_140
    static {
        // The bound 140 fixes how many drawables are looked up. It has to match the number of
        // entries in the JSON. Otherwise the size check in buildSmileyToRes throws and no parser
        // can be built.
        for (int i = 1; i <= 140; i++) {
            // Zero-pads i to three digits so the name matches the face_id format in the JSON. For
            // example, i = 7 gives "00" + 7, so "emoji_007". i = 42 takes the middle branch,
            // giving "0" + 42, so "emoji_042". i = 140 takes neither padding branch and gives
            // "emoji_140".
            String name = "emoji_" + (i < 10 ? "00" + i : i >= 10 && i < 100 ? "0" + i : "" + i);
            // Appending in loop order keeps index i equal to face number i + 1. For example, index
            // 64 holds "emoji_065", which lines up with the 65th JSON entry, whose face_id is
            // "065".
            imageEnjoy.add(name);
        }
    }

    /**
     * Builds the hashtable we use for mapping the string version
     * of a smiley (e.g. ":-)") to a resource ID for the icon version.
     */
    private HashMap<String, Integer> buildSmileyToRes() {
        // Checks the invariant that the whole pairing relies on: one resource id per face name.
        // With the shown data both counts are 140. If the JSON gains or loses an entry, or the
        // loop bound changes, the constructor fails here. This happens before any map or pattern
        // exists, so getInstance stores no instance and the exception reaches its caller.
        if (DEFAULT_SMILEY_RES_IDS.size() != mSmileyTexts.length) {
            // The two differing counts are passed to LogUtils.e just before the exception is
            // thrown.
            LogUtils.e("SmileyParser", DEFAULT_SMILEY_RES_IDS.size(), mSmileyTexts.length);
            // Resource IDs and smiley texts must line up one to one
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        // The number of face names is given as the initial capacity, as a sizing hint for the
        // HashMap. The map's contents do not depend on it.
        HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(mSmileyTexts.length);
        // Walks the names in array order and pairs each with the id at the same index in
        // DEFAULT_SMILEY_RES_IDS. The size check above guarantees that index is in range. If two
        // entries had the same face name, the later put would replace the earlier one, and both
        // matches would show the later entry's drawable.
        for (int i = 0; i < mSmileyTexts.length; i++) {
            // Called once for every entry, with the name and its id as strings, so this runs 140
            // times while the map is built.
            LogUtils.e("HashMap: ", "Key -> " + mSmileyTexts[i], "Value -> " + String.valueOf(DEFAULT_SMILEY_RES_IDS.get(i)));
            // Worked example: at i = 64 the key is "[OK]", from the 65th JSON entry, and the value
            // is the id found for "emoji_065". A face name whose drawable was not found is still
            // stored, with the value 0. That is what replace later checks for.
            smileyToRes.put(mSmileyTexts[i], DEFAULT_SMILEY_RES_IDS.get(i));

        }
        // The finished map becomes mSmileyToRes. Its keys are exactly the strings that
        // buildPattern turns into alternatives, so any substring the pattern matches is a key
        // here.
        return smileyToRes;
    }

    /**
     * Builds the regular expression we use to find smileys in {@link #replace}.
     */
    private Pattern buildPattern() {
        // Set the StringBuilder capacity with the assumption
        // that the average smiley is 3 characters long
        StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        // Alternatives are added in JSON order. At each position, Java's regex engine takes the
        // first alternative that matches, not the longest. With the shown names this order does
        // not change the result. Each name starts with "[" and ends with "]", and none has "]"
        // inside, so a shorter name cannot match as part of a longer one. On the input "[得意嘿嘿]",
        // the alternative "[得意]" fails at "嘿", and only the full "[得意嘿嘿]" alternative matches.
        for (String s : mSmileyTexts) {
            // Pattern.quote makes each name match literally. Without it, "[OK]" would be read as a
            // character class that matches a single "O" or "K", and the brackets would never be
            // matched.
            patternString.append(Pattern.quote(s));
            // A "|" follows every alternative, including the last one. The replace step after the
            // loop turns that final "|" into the closing ")". For two names the result is
            // "(\Q[A]\E|\Q[B]\E)".
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        // The pattern is compiled once and kept in mPattern. A Pattern can be shared between
        // threads, and each replace call makes its own Matcher from it. If mSmileyTexts were
        // empty, the string would be just ")" and compile would throw. The constructor never gets
        // that far in that case, because the size check in buildSmileyToRes fails first against
        // the 140 drawable ids.
        return Pattern.compile(patternString.toString());
    }

    /**
     * Private, so the only way to create an instance is through getInstance. The steps run in a
     * required order. The drawable ids must exist before the map pairs them with names, and the
     * names must be in mSmileyTexts before either the map or the pattern is built from them.
     */
    private SmileyParser(Context context) {
        // Keeps the application context rather than the caller's context. The long-lived singleton
        // therefore holds no reference to whatever Activity or other component made the first
        // call. A null argument fails here with a NullPointerException.
        mContext = context.getApplicationContext();
        // Runs once per drawable name, in imageEnjoy order, so ids are appended in the same order
        // as the names and the index pairing holds.
        for (String tx : imageEnjoy) {
            // Each drawable name is passed to LogUtils.e as it is reached, once for each of the
            // 140 names.
            LogUtils.e("emoji -> " + tx);
            // Looks up each drawable by name in the app's own package. Resources.getIdentifier
            // returns 0 when there is no drawable with that name. A missing emoji_NNN file does
            // not stop construction; it leaves a 0 that only surfaces when replace meets the
            // matching face name.
            int resId = mContext.getResources().getIdentifier(tx, "drawable", mContext.getPackageName());
            // Appends to the static list, so index i here is the id for imageEnjoy[i]. The
            // singleton means this loop normally runs only once, so the list ends up with 140
            // entries.
            DEFAULT_SMILEY_RES_IDS.add(resId);
        }

        // The array length comes from the number of parsed JSON entries, not from the loop bound
        // of 140. buildSmileyToRes compares these two numbers.
        mSmileyTexts = new String[DEFAULT_SMILEY_TEXTS.size()];

        // Copies names in JSON order, so position in the JSON decides which drawable a face gets.
        // The face_id value is never read.
        for (int i = 0; i < DEFAULT_SMILEY_TEXTS.size(); i++) {
            // Element 0 of each entry's "string" list is the face name. Element 1, the three-digit
            // id, is ignored here. For example, the 65th entry has string ["[OK]", "065"], so
            // mSmileyTexts[64] becomes "[OK]" and is later paired with emoji_065 purely by index.
            mSmileyTexts[i] = DEFAULT_SMILEY_TEXTS.get(i).getString().get(0);
        }
        // The map is built first. Its size check rejects a count mismatch before any pattern work
        // is done.
        mSmileyToRes = buildSmileyToRes();
        // The pattern is built from the same array as the map's keys, so every match replace can
        // find has an entry in mSmileyToRes.
        mPattern = buildPattern();
    }

    /**
     * Returns the shared parser and builds it on the first call. Only the application context of
     * the first caller's context is kept; the argument of later calls is ignored.
     */
    public static SmileyParser getInstance(Context mContext) {
        // This fast path skips the lock once the instance exists, which is the case on every call
        // after the first successful one.
        if (lazySmileyParser == null) {
            // Only one thread at a time can get past this point while the instance is still
            // missing.
            synchronized (SmileyParser.class) {
                // A second check inside the lock. If two threads both passed the first check, the
                // one that enters second finds the instance already built and does not construct
                // another.
                if (lazySmileyParser == null) {
                    // The volatile write happens only after the constructor returns, so no other
                    // thread sees a partly built parser. If the constructor throws, the field
                    // stays null and the exception goes to this caller.
                    lazySmileyParser = new SmileyParser(mContext);
                }
            }
        }
        // Every call, including the first, returns the same object, whatever context was passed.
        return lazySmileyParser;
    }

    /**
     * Replaces every smiley text in the sequence with its image span.
     */
    public CharSequence replace(CharSequence sequence) {
        // Works on a spannable copy, so the caller's sequence is never changed. If the input is
        // itself Spanned, its existing spans are carried into the copy. An empty input produces no
        // matches and comes back as an empty builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        // Matching runs on the original sequence. The builder holds the same characters, so the
        // start and end positions of each match apply to it unchanged.
        Matcher matcher = mPattern.matcher(sequence);
        // Each find resumes where the previous match ended, so matches never overlap. For
        // "[OK][NO]", the first match covers 0 to 4 and the second covers 4 to 8, giving two
        // separate images side by side.
        while (matcher.find()) {
            // The matched text is always a map key, because the pattern's alternatives are exactly
            // the keys, so the lookup returns a value. That Integer is unboxed into resId.
            int resId = mSmileyToRes.get(matcher.group());
            LogUtils.e("resId --- " + resId);
            // A 0 id means getIdentifier found no drawable for this face's emoji_NNN name. The
            // check happens per match, so only text that actually contains that face name fails.
            // Other faces still work. Spans already set in this call are lost, because the builder
            // is never returned.
            if (resId == 0) {
                // Throw an exception if we have a smiley text with a zero
                // resource ID
                throw new IllegalStateException("Smiley resource ID/text zero");
            }
            // The image is drawn over the matched characters, which stay in the text. For
            // "hi[OK]", the span covers indexes 2 to 6, and toString still returns "hi[OK]".
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted exactly at either edge later is not
            // pulled inside the image span.
            builder.setSpan(new ImageSpan(mContext, resId),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Returns the SpannableStringBuilder as a CharSequence. It holds one ImageSpan per match,
        // and has no new spans when nothing matched.
        return builder;
    }

    /**
     * DEFAULT_SMILEY_TEXTS 长度 140
     */
    private static final String DEFAULT_SMILEY_CONTENT = "{\n" +
            "    \"array\": {\n" +
            "        \"dict\": [\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[龇牙]\",\n" +
            "                    \"001\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[调皮]\",\n" +
            "                    \"002\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[流汗]\",\n" +
            "                    \"003\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[偷笑]\",\n" +
            "                    \"004\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[再见]\",\n" +
            "                    \"005\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[敲打]\",\n" +
            "                    \"006\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[擦汗]\",\n" +
            "                    \"007\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[猪头]\",\n" +
            "                    \"008\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[玫瑰]\",\n" +
            "                    \"009\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[流泪]\",\n" +
            "                    \"010\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[大哭]\",\n" +
            "                    \"011\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[嘘]\",\n" +
            "                    \"012\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[酷]\",\n" +
            "                    \"013\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抓狂]\",\n" +
            "                    \"014\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[委屈]\",\n" +
            "                    \"015\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[便便]\",\n" +
            "                    \"016\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[炸弹]\",\n" +
            "                    \"017\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[菜刀]\",\n" +
            "                    \"018\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[可爱]\",\n" +
            "                    \"019\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[色]\",\n" +
            "                    \"020\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[害羞]\",\n" +
            "                    \"021\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[得意]\",\n" +
            "                    \"022\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[吐]\",\n" +
            "                    \"023\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[微笑]\",\n" +
            "                    \"024\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[怒]\",\n" +
            "                    \"025\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[尴尬]\",\n" +
            "                    \"026\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[惊恐]\",\n" +
            "                    \"027\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[冷汗]\",\n" +
            "                    \"028\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爱心]\",\n" +
            "                    \"029\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[示爱]\",\n" +
            "                    \"030\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[白眼]\",\n" +
            "                    \"031\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[傲慢]\",\n" +
            "                    \"032\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[难过]\",\n" +
            "                    \"033\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[惊讶]\",\n" +
            "                    \"034\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[疑问]\",\n" +
            "                    \"035\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[困]\",\n" +
            "                    \"036\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[么么哒]\",\n" +
            "                    \"037\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[憨笑]\",\n" +
            "                    \"038\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爱情]\",\n" +
            "                    \"039\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[衰]\",\n" +
            "                    \"040\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[撇嘴]\",\n" +
            "                    \"041\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[阴险]\",\n" +
            "                    \"042\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[奋斗]\",\n" +
            "                    \"043\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[发呆]\",\n" +
            "                    \"044\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[右哼哼]\",\n" +
            "                    \"045\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抱抱]\",\n" +
            "                    \"046\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[坏笑]\",\n" +
            "                    \"047\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[飞吻]\",\n" +
            "                    \"048\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[鄙视]\",\n" +
            "                    \"049\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[晕]\",\n" +
            "                    \"050\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[大兵]\",\n" +
            "                    \"051\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[可怜]\",\n" +
            "                    \"052\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[强]\",\n" +
            "                    \"053\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[弱]\",\n" +
            "                    \"054\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[握手]\",\n" +
            "                    \"055\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[胜利]\",\n" +
            "                    \"056\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抱拳]\",\n" +
            "                    \"057\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[凋谢]\",\n" +
            "                    \"058\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[米饭]\",\n" +
            "                    \"059\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[蛋糕]\",\n" +
            "                    \"060\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[西瓜]\",\n" +
            "                    \"061\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[啤酒]\",\n" +
            "                    \"062\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[瓢虫]\",\n" +
            "                    \"063\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[勾引]\",\n" +
            "                    \"064\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[OK]\",\n" +
            "                    \"065\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爱你]\",\n" +
            "                    \"066\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[咖啡]\",\n" +
            "                    \"067\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[月亮]\",\n" +
            "                    \"068\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[刀]\",\n" +
            "                    \"069\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[发抖]\",\n" +
            "                    \"070\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[差劲]\",\n" +
            "                    \"071\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[拳头]\",\n" +
            "                    \"072\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[心碎了]\",\n" +
            "                    \"073\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[太阳]\",\n" +
            "                    \"074\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[礼物]\",\n" +
            "                    \"075\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[皮球]\",\n" +
            "                    \"076\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[骷髅]\",\n" +
            "                    \"077\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[挥手]\",\n" +
            "                    \"078\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[闪电]\",\n" +
            "                    \"079\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[饥饿]\",\n" +
            "                    \"080\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[得意嘿嘿]\",\n" +
            "                    \"081\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[咒骂]\",\n" +
            "                    \"082\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[折磨]\",\n" +
            "                    \"083\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抠鼻]\",\n" +
            "                    \"084\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[鼓掌]\",\n" +
            "                    \"085\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[糗大了]\",\n" +
            "                    \"086\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[左哼哼]\",\n" +
            "                    \"087\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[打哈欠]\",\n" +
            "                    \"088\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[快哭了]\",\n" +
            "                    \"089\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[吓]\",\n" +
            "                    \"090\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[篮球]\",\n" +
            "                    \"091\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[乒乓]\",\n" +
            "                    \"092\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[NO]\",\n" +
            "                    \"093\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[跳跳]\",\n" +
            "                    \"094\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[怄火]\",\n" +
            "                    \"095\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[转圈]\",\n" +
            "                    \"096\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[磕头]\",\n" +
            "                    \"097\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[回头]\",\n" +
            "                    \"098\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[跳绳]\",\n" +
            "                    \"099\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[激动]\",\n" +
            "                    \"100\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[街舞]\",\n" +
            "                    \"101\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[献吻]\",\n" +
            "                    \"102\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[左太极]\",\n" +
            "                    \"103\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[右太极]\",\n" +
            "                    \"104\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[闭嘴]\",\n" +
            "                    \"105\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[猫咪]\",\n" +
            "                    \"106\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[红双喜]\",\n" +
            "                    \"107\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[鞭炮]\",\n" +
            "                    \"108\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[红灯笼]\",\n" +
            "                    \"109\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[麻将]\",\n" +
            "                    \"110\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[麦克风]\",\n" +
            "                    \"111\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[礼品袋]\",\n" +
            "                    \"112\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[信封]\",\n" +
            "                    \"113\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[象棋]\",\n" +
            "                    \"114\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[彩带]\",\n" +
            "                    \"115\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[蜡烛]\",\n" +
            "                    \"116\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爆筋]\",\n" +
            "                    \"117\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[棒棒糖]\",\n" +
            "                    \"118\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[奶瓶]\",\n" +
            "                    \"119\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[面条]\",\n" +
            "                    \"120\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[香蕉]\",\n" +
            "                    \"121\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[飞机]\",\n" +
            "                    \"122\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[汽车]\",\n" +
            "                    \"123\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[左车头]\",\n" +
            "                    \"124\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[车厢]\",\n" +
            "                    \"125\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[右车头]\",\n" +
            "                    \"126\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[多云]\",\n" +
            "                    \"127\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[下雨]\",\n" +
            "                    \"128\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[钞票]\",\n" +
            "                    \"129\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[熊猫]\",\n" +
            "                    \"130\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[灯泡]\",\n" +
            "                    \"131\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[风车]\",\n" +
            "                    \"132\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[闹钟]\",\n" +
            "                    \"133\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[青蛙]\",\n" +
            "                    \"134\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[彩球]\",\n" +
            "                    \"135\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[钻戒]\",\n" +
            "                    \"136\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[沙发]\",\n" +
            "                    \"137\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[纸巾]\",\n" +
            "                    \"138\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[药]\",\n" +
            "                    \"139\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[手枪]\",\n" +
            "                    \"140\"\n" +
            "                ]\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}";
}
