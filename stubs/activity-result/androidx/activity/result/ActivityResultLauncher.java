// Stand-in for androidx.activity's ActivityResultLauncher (activity 1.2 and later; the build pins
// activity 1.1.0 with the 2020 androidx set): PictureSelector 2.7.3's forResult(...) overloads
// name it, so javac needs the type to choose forResult(int). The app never launches through it.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
}
