/*
 * Deletes one record's file tree, then drops the record from the listener's manager list and
 * refreshes it.
 */
package io.presage.core;

public class ItemRemover extends AsyncTaskBase {

    public FileRecord item;

    public ItemRemover.Callback callback;

    @Override
    public Object doInBackground(Object[] objects) {
        FileUtils.deleteRecursively(item.file);

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        FileRecord removed = this.item;
        // A null callback leaves the list untouched; a non-null one must be an
        // ItemRemovalListener, or the cast throws.
        if (callback != null) {
            ((ItemRemovalListener) callback).manager.items.remove(removed);
            ((ItemRemovalListener) callback).manager.refresh();
        }
    }

    public ItemRemover(FileRecord item, Callback callback) {
        this.item = item;
        this.callback = callback;
    }

    public interface Callback {

    }
}
