/*
 * Binds a list of FileEntry objects to RecyclerView rows. onCreateViewHolder inflates a row into a
 * FileHolder, and onBindViewHolder hands each position to bindItem, which styles every view the
 * holder has from the entry's flags and wires its click, long-click and check handlers. A click
 * either starts a new listing through the static filestootherdevices.startFileScan or toggles the
 * row's check box. The check box listener is the only place that changes an entry's selection and
 * starts a settings save. Rows fade in once per position, and a ThumbnailTask may later swap a
 * row's icon.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileHolder> {

    /**
     * Highest adapter position that has already played the fade-in. It starts at -1 so position 0
     * qualifies, and clearItems puts it back to -1.
     */
    public int lastAnimatedPosition = -1;

    /**
     * A nonzero value makes the next bindItem call skip its fade-in. bindItem resets this to 0
     * after every bind, so one setting affects a single row. Example: after
     * setSuppressAnimation(1), rows 4 and 5 are bound; row 4 does not fade, and row 5 fades if 5
     * is above lastAnimatedPosition.
     */
    public int suppressAnimation = 0;

    /**
     * Raw list whose elements bindItem casts to FileEntry outside its try block, so any other
     * element type throws ClassCastException out of the bind. A null element leaves the row's
     * views untouched but still runs the fade-in step, and getItemCount counts a null list as zero
     * rows.
     */
    public List items;
    /**
     * Used for inflation, colors, drawables and the fade animation. Scan clicks and the settings
     * save also cast it to filestootherdevices, so it must be an instance of that class or those
     * actions throw ClassCastException.
     */
    public Context context;

    public FileAdapter(Context context, List items){
        this.items = items;
        this.context = context;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the root's layout params are resolved against it.
        View layout = LayoutInflater.from(context).inflate(R.layout.adresare, parent, false);
        return new FileHolder(layout);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewRecycled(FileHolder holder) {
        // Before a row is reused for another position, any fade still running on its item view is
        // dropped.
        clearItemAnimation(holder);
    }

    /**
     * Calls the base recycle hook, then stops an animation still running on the row view so a
     * half-finished fade does not carry over to the row's next position.
     */
    public void clearItemAnimation(FileHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Empties the backing list and resets both animation counters, so the next listing fades in
     * again from position 0. items must not be null here.
     */
    public void clearItems() {
        lastAnimatedPosition = -1;
        this.items.clear();
        suppressAnimation = 0;
    }

    /**
     * Binds one row by reading the entry at position and then setting up each view the holder
     * actually has, skipping views the layout lacks. All blocks share one try, so an exception
     * anywhere stops the remaining blocks for this row without any error being shown. The fade-in
     * step after the try runs even when the entry is null or binding failed.
     */
    public void bindItem(final FileHolder holder, int position) {
        final FileEntry entry = (FileEntry) this.items.get(position);
        if (entry != null) {
            try {
                String name;
                // The name is encoded with the platform default charset and decoded back as UTF-8,
                // and the catch keeps the raw name if that charset were unavailable. name is
                // reused further down to choose the directory icon and the action icon.
                try {
                    byte[] bytes = entry.getName().getBytes();
                    name = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    name = entry.getName();
                }

                if (holder.sizeView != null) {
                    String size;
                    try {
                        byte[] bytes = entry.getSize().getBytes();
                        size = new String(bytes, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        size = entry.getSize();
                    }
                    holder.sizeView.setText(String.valueOf(size));
                    // Dimmed entries show their size in gray instead of the theme text color.
                    if (entry.isDimmed()) {
                        holder.sizeView.setTextColor(Color.GRAY);
                    } else {
                        holder.sizeView.setTextColor(ContextCompat.getColor(context, R.color.colorText));
                    }
                    // On the parent-folder row, a tap rescans the parent directory of the row's
                    // file. On any other row, or when there is no parent, the tap flips the check
                    // box, whose listener further down does the actual selecting. Most views of
                    // the row repeat this same pattern.
                    holder.sizeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    // showFileEntry's result tells the view whether the long press was consumed.
                    // When it is false, normal long-press handling continues.
                    holder.sizeView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                    // Size typeface is bold for selected or parent-folder rows and italic for
                    // dimmed ones, so a dimmed selected row is bold italic. The check box listener
                    // applies the same rule after a toggle.
                    if (entry.isSelected() || entry.isUpEntry()) {
                        if (entry.isDimmed()) {
                            holder.sizeView.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            holder.sizeView.setTypeface(null, Typeface.BOLD);
                        }
                    } else if (entry.isDimmed()) {
                        holder.sizeView.setTypeface(null, Typeface.ITALIC);
                    } else {
                        holder.sizeView.setTypeface(null, Typeface.NORMAL);
                    }
                }

                if (holder.nameView != null) {

                    holder.nameView.setText(String.valueOf(name));

                    if (entry.isDimmed()) {
                        holder.nameView.setTypeface(null, Typeface.ITALIC);
                    } else {
                        holder.nameView.setTypeface(null, Typeface.NORMAL);
                    }
                    // Unlike the other views, a tap on the name cancels running tasks before
                    // starting the scan of the parent directory.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                filestootherdevices.cancelAllTasks();
                                filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });

                    // Name color, first match wins. A selected entry with getCount() above 0 is
                    // blue. Otherwise the name is pink when allowedExtensions is non-empty, the
                    // name text is not "0" and this is not the parent-folder row, using a lighter
                    // pink when dimmed. Failing that it is gray when dimmed, else the theme text
                    // color. Example: selected, getCount() 0, not dimmed, one allowed extension
                    // and name "a.txt" give rgb(255, 67, 131).
                    if (entry.isSelected()) {
                        if (entry.getCount() > 0) {
                            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_blue));
                        } else if (entry.isDimmed()) {
                            // Reads the text just set on nameView, so this must stay after the
                            // setText call above.
                            if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                holder.nameView.setTextColor(Color.rgb(255, 115, 163));
                            } else {
                                holder.nameView.setTextColor(Color.GRAY);
                            }
                        } else {
                            if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                holder.nameView.setTextColor(Color.rgb(255, 67, 131));
                            } else {
                                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorText));
                            }
                        }
                    } else {
                        // Unselected rows are never blue, whatever getCount() returns. The pink
                        // and gray rules are the same as for selected rows.
                        if (entry.isDimmed()) {
                            if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                holder.nameView.setTextColor(Color.rgb(255, 115, 163));
                            } else {
                                holder.nameView.setTextColor(Color.GRAY);
                            }
                        } else {
                            if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                holder.nameView.setTextColor(Color.rgb(255, 67, 131));
                            } else {
                                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorText));
                            }
                        }
                    }
                    if (name.trim().equals("")) {
                    }
                }

                // extraView is shown only for a non-folder whose getState() is 2. Folders and all
                // other states hide it, which also clears it on a recycled row.
                if (holder.extraView != null) {

                    if (entry.isFolder()) {
                        holder.extraView.setVisibility(View.GONE);
                    } else {
                        if (entry.getState() == 2) {
                            holder.extraView.setVisibility(View.VISIBLE);
                        } else {
                            holder.extraView.setVisibility(View.GONE);
                        }
                    }
                }

                // Load the thumbnail in the background when no dialog or copy is in progress
                if (!entry.isFolder() && !entry.isUpEntry() && !filestootherdevices.dialogShown && !filestootherdevices.sendInProgress && !filestootherdevices.consentPending) {
                    if (!entry.isNoThumbnail()) {
                        // A separate task is started on each bind that passes these checks.
                        // THREAD_POOL_EXECUTOR lets tasks for different rows run in parallel
                        // instead of one at a time on AsyncTask's default serial executor. The
                        // task is given the application context rather than the row's context.
                        new ThumbnailTask(filestootherdevices.appContext, holder.iconView, entry).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                }
                // Setting the tag after the task above was started still works. onProgressUpdate
                // is posted to the main thread, which is busy with this bind, so the tag is
                // already in place when the task compares it.
                if (holder.iconView != null) {
                    // a thumbnail task of an earlier entry leaves this view alone
                    holder.iconView.setTag(entry);
                    // Only directory-style entries get a drawable chosen here, and full_directory
                    // needs both a name other than "0" and hasContent(). Every other entry shows
                    // its own getIcon() drawable, which ThumbnailTask may replace later.
                    if (entry.isDirectoryIcon()) {
                        if (!name.equals("0") && entry.hasContent()) {
                            holder.iconView.setImageDrawable(context.getDrawable(R.mipmap.full_directory));
                        } else {
                            holder.iconView.setImageDrawable(context.getDrawable(R.mipmap.directory));
                        }
                    } else {
                        holder.iconView.setImageDrawable(entry.getIcon());
                    }

                    // Scale follows this entry's selection, which the check box takes further down.
                    holder.iconView.setScaleX(entry.isSelected() ? 1.15f : 1.0f);
                    holder.iconView.setScaleY(entry.isSelected() ? 1.15f : 1.0f);
                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                }
                // At most one badge is shown, checked in the order DCIM, documents, downloads,
                // movies, pictures, music. Downloads and music have dark variants chosen by
                // darkMode. With no match the badge is hidden and given a transparent image, so a
                // recycled row loses an earlier entry's badge.
                if (holder.badgeView != null) {
                    try {
                        if (entry.isDcim()) {
                            holder.badgeView.setVisibility(View.VISIBLE);
                            holder.badgeView.setImageDrawable(filestootherdevices.appContext.getDrawable(R.mipmap.directory_dcim));
                        } else if (entry.isDocuments()) {
                            holder.badgeView.setVisibility(View.VISIBLE);
                            holder.badgeView.setImageDrawable(filestootherdevices.appContext.getDrawable(R.mipmap.directory_documents));
                        } else if (entry.isDownloads()) {
                            holder.badgeView.setVisibility(View.VISIBLE);
                            if (filestootherdevices.darkMode) {
                                holder.badgeView.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.directory_downloads_dark, filestootherdevices.appContext.getTheme()));
                            } else {
                                holder.badgeView.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.directory_downloads, filestootherdevices.appContext.getTheme()));
                            }
                        } else if (entry.isMovies()) {
                            holder.badgeView.setVisibility(View.VISIBLE);
                            holder.badgeView.setImageDrawable(filestootherdevices.appContext.getDrawable(R.mipmap.directory_movies));
                        } else if (entry.isPictures()) {
                            holder.badgeView.setVisibility(View.VISIBLE);
                            holder.badgeView.setImageDrawable(filestootherdevices.appContext.getDrawable(R.mipmap.directory_pictures));
                        } else if (entry.isMusic()) {
                            holder.badgeView.setVisibility(View.VISIBLE);
                            if (filestootherdevices.darkMode) {
                                holder.badgeView.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.directory_music_dark, filestootherdevices.appContext.getTheme()));
                            } else {
                                holder.badgeView.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.directory_music, filestootherdevices.appContext.getTheme()));
                            }
                        } else {
                            holder.badgeView.setVisibility(View.GONE);
                            holder.badgeView.setImageResource(android.R.color.transparent);
                        }
                    } catch (Exception e) {

                    }
                    // The inner catch keeps a drawable failure from skipping the scale and
                    // listeners set here. The scale matches the icon's: 1.15 when selected,
                    // otherwise 1.0.
                    holder.badgeView.setScaleX(entry.isSelected() ? 1.15f : 1.0f);
                    holder.badgeView.setScaleY(entry.isSelected() ? 1.15f : 1.0f);
                    holder.badgeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.badgeView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                }

                if (holder.checkBox != null) {
                    // The listener is attached before setChecked further down, so on a recycled
                    // holder the previous entry's listener is already gone when the box takes this
                    // entry's state. setChecked still calls this listener, but the isChecked !=
                    // isSelected guard makes that call do nothing. Only a real toggle restyles the
                    // row, stores the selection and saves.
                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked != entry.isSelected()) {
                                // Restyles the row in place instead of rebinding it. The size
                                // typeface, name color and row background here repeat the
                                // bind-time rules above and must change with them, or a toggled
                                // row would look different from a rebound one.
                                if (holder.checkBox.isChecked()) {
                                    if (entry.isDimmed()) {
                                        holder.sizeView.setTypeface(null, Typeface.BOLD_ITALIC);
                                    } else {
                                        holder.sizeView.setTypeface(null, Typeface.BOLD);
                                    }
                                    if (entry.getCount() > 0) {
                                        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_blue));
                                    } else if (entry.isDimmed()) {
                                        if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                            holder.nameView.setTextColor(Color.rgb(255, 115, 163));
                                        } else {
                                            holder.nameView.setTextColor(Color.GRAY);
                                        }
                                    } else {
                                        if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                            holder.nameView.setTextColor(Color.rgb(255, 67, 131));
                                        } else {
                                            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorText));
                                        }
                                    }
                                } else {
                                    if (entry.isDimmed()) {
                                        holder.sizeView.setTypeface(null, Typeface.ITALIC);
                                    } else {
                                        holder.sizeView.setTypeface(null, Typeface.NORMAL);
                                    }
                                    if (entry.isDimmed()) {
                                        if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                            holder.nameView.setTextColor(Color.rgb(255, 115, 163));
                                        } else {
                                            holder.nameView.setTextColor(Color.GRAY);
                                        }
                                    } else {
                                        if (filestootherdevices.allowedExtensions != null && filestootherdevices.allowedExtensions.size() > 0 && !holder.nameView.getText().toString().trim().equals("0") && !entry.isUpEntry()) {
                                            holder.nameView.setTextColor(Color.rgb(255, 67, 131));
                                        } else {
                                            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorText));
                                        }
                                    }
                                }
                                if (holder.rowView != null) {
                                    if (holder.checkBox.isChecked()) {
                                        holder.rowView.setBackgroundColor(ContextCompat.getColor(filestootherdevices.appContext, R.color.selected_item));
                                    } else {
                                        holder.rowView.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                }
                                // Icon and badge grow to 1.15 when checked and return to 1.0
                                // otherwise over 200 ms, overshooting the target before settling.
                                holder.iconView.animate().scaleX((holder.checkBox.isChecked() ? 1.15f : 1.0f)).scaleY((holder.checkBox.isChecked() ? 1.15f : 1.0f)).setInterpolator(new OvershootInterpolator()).setDuration(200).start();
                                holder.badgeView.animate().scaleX((holder.checkBox.isChecked() ? 1.15f : 1.0f)).scaleY((holder.checkBox.isChecked() ? 1.15f : 1.0f)).setInterpolator(new OvershootInterpolator()).setDuration(200).start();

                                // The entry's selection is stored only after the views are
                                // updated. refreshCopyState and SaveSettingsTask then run with the
                                // entry already holding the new value.
                                entry.setSelected(isChecked);
                                filestootherdevices.refreshCopyState();
                                filestootherdevices filestootherdevicesEx = (filestootherdevices) FileAdapter.this.context;
                                // execute() uses AsyncTask's default serial executor, so saves
                                // from quick successive toggles run one after another.
                                new cz.zalrazo.filestootherdevices.SaveSettingsTask(filestootherdevicesEx).execute(new Void[0]);
                            }
                        }
                    });

                    if (!entry.isUpEntry()) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                    // Parent-folder rows hide the check box and force it unchecked. Other rows
                    // show it and mirror isSelected().
                    if (!entry.isUpEntry()) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(entry.isSelected());
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.checkBox.setChecked(false);
                    }
                }

                if (holder.infoView != null) {
                    holder.infoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.infoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                }

                // The divider is shown only for entries without content.
                if (holder.dividerView != null) {
                    if (entry.hasContent()) {
                        holder.dividerView.setVisibility(View.GONE);
                    } else {
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                }

                if (holder.labelView != null) {
                    holder.labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.labelView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                }

                // Background is selected_item for selected entries and transparent otherwise,
                // which resets any color a previous entry left on this holder.
                if (holder.rowView != null) {
                    if (entry.isSelected()) {
                        holder.rowView.setBackgroundColor(ContextCompat.getColor(filestootherdevices.appContext, R.color.selected_item));
                    } else {
                        holder.rowView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    holder.rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.rowView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                }

                // actionIcon and selectIcon open folders. A regular folder rescans its own path,
                // the parent-folder row rescans the parent directory, and a file toggles its check
                // box instead.
                if (holder.actionIcon != null) {
                    holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isFolder()) {
                                if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                    filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                                } else {
                                    // A parent-folder row whose file has no parent also lands here
                                    // and scans its own path.
                                    filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getPath());
                                }
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.actionIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                    // The parent-folder row gets the back drawable, a folder named "0" gets the
                    // off drawable with no animation, and other folders get the on drawable. The
                    // back and on cases both start the same animation on every bind, and darkMode
                    // picks the dark variants. Files always get vyber_file.
                    if (entry.isFolder()) {
                        if (entry.isUpEntry()) {
                            if (filestootherdevices.darkMode) {
                                holder.actionIcon.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.zpet_z_adresare_dark, filestootherdevices.appContext.getTheme()));
                            } else {
                                holder.actionIcon.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.zpet_z_adresare, filestootherdevices.appContext.getTheme()));
                            }
                            Animation ani_vyber = AnimationUtils.loadAnimation(filestootherdevices.appContext, R.anim.animacion_vyber_adresare);
                            holder.actionIcon.startAnimation(ani_vyber);
                        } else if (name.equals("0")) {
                            holder.actionIcon.setImageDrawable(filestootherdevices.appContext.getDrawable(R.mipmap.vyber_adresare_off));
                        } else {
                            if (filestootherdevices.darkMode) {
                                holder.actionIcon.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.vyber_adresare_on_dark, filestootherdevices.appContext.getTheme()));
                            } else {
                                holder.actionIcon.setImageDrawable(filestootherdevices.appContext.getResources().getDrawable(R.mipmap.vyber_adresare_on, filestootherdevices.appContext.getTheme()));
                            }
                            Animation ani_vyber = AnimationUtils.loadAnimation(filestootherdevices.appContext, R.anim.animacion_vyber_adresare);
                            holder.actionIcon.startAnimation(ani_vyber);
                        }
                    } else {
                        holder.actionIcon.setImageDrawable(filestootherdevices.appContext.getDrawable(R.mipmap.vyber_file));
                    }
                }

                if (holder.selectIcon != null) {
                    holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entry.isFolder()) {
                                if (entry.isUpEntry() && entry.getFile().getParentFile() != null) {
                                    filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getParentFile().getAbsolutePath());
                                } else {
                                    filestootherdevices.startFileScan(FileAdapter.this.context, (filestootherdevices) FileAdapter.this.context, entry.getFile().getPath());
                                }
                            } else {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            }
                        }
                    });
                    holder.selectIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return filestootherdevices.showFileEntry(entry);
                        }
                    });
                }
            } catch (Exception e){

            }
        }
        // The fade-in runs only when no suppression was requested, and the flag is cleared on
        // every bind whether or not it was used.
        if(this.suppressAnimation == 0) {
            this.animateFadeIn(holder.itemView, position);
        }
        this.suppressAnimation = 0;
    }

    /**
     * Plays the fade only for positions beyond the highest one already faded, so scrolling back up
     * shows rows without the effect. Example: after rows 0 to 7 fade, lastAnimatedPosition is 7;
     * binding row 8 fades and sets it to 8, while binding row 3 again does nothing. clearAnimation
     * first restarts the effect cleanly if the view was still animating.
     */
    public final void animateFadeIn(View view, int position) {
        if(position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.animacion_listview_fade_in);
            view.clearAnimation();
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }

    }

    /**
     * Any nonzero value skips the fade for the next bound row only.
     */
    public void setSuppressAnimation(int value) {
        this.suppressAnimation = value;
    }

    /**
     * Refreshes one row's icon after binding. The background step does no image work: it only
     * checks the item's flags and publishes progress when a thumbnail is wanted. The main-thread
     * progress callback then puts item.getIcon() into the view, but only if the view is still
     * tagged with this item, so a recycled view showing another entry is left alone.
     */
    public static class ThumbnailTask extends AsyncTask<Void, Void, Void> {

        public Context context;

        public ImageView thumbnailView;

        public FileEntry item;

        public ThumbnailTask(Context context, ImageView thumbnailView, FileEntry item) {
            this.context = context;
            this.thumbnailView = thumbnailView;
            this.item = item;
        }

        /**
         * Publishes only for a non-folder with getCount() above 0, isNoThumbnail() false and
         * needsThumbnail() true. A null item, or any failed check, ends the task without touching
         * the view.
         */
        public Void loadThumbnail(Void... params) {
            if (item != null) {
                if (item.getCount() > 0 && !item.isFolder() && !item.isNoThumbnail() && item.needsThumbnail()) {
                    this.publishProgress(new Void[0]);
                }
            }
            return null;
        }

        /**
         * Only calls the base post-execute, so nothing is shown when the task ends.
         */
        public void finishLoad(Void result) {
            super.onPostExecute(result);
        }

        /**
         * Runs on the main thread through onProgressUpdate. The tag is compared by identity, so a
         * different FileEntry object never matches, and exceptions from setting the drawable are
         * ignored.
         */
        public void updateThumbnail(Void... values) {
            super.onProgressUpdate(values);
            if (this.thumbnailView != null && this.thumbnailView.getTag() == item && item.getIcon() != null) {
                try {
                    this.thumbnailView.setImageDrawable(item.getIcon());
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * These overrides route the AsyncTask callbacks to the named methods: loadThumbnail runs
         * on a worker thread, and the other two run on the main thread.
         */
        @Override
        public Void doInBackground(Void... params) {
            return loadThumbnail(params);
        }

        @Override
        public void onPostExecute(Void result) {
            finishLoad(result);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            updateThumbnail(values);
        }

    }
}
