/*
 * Keeps a ring of ten on-screen notices and shows them one at a time. enqueue writes at tail, and
 * update ages only the entry at head, dropping it after segmentDuration seconds. The getters read
 * that head entry for its text, its typewriter-style visible length and its fade level. head is -1
 * when the ring is empty, and full is set when tail catches up with head. Check hasCurrent before
 * getCurrentText or getVisibleCharCount, because both index entries[head] directly.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;

public final class MessageQueue {
    /**
     * Seconds a message stays at head before it is dropped; update fades it over the time left
     * after 4.1 seconds.
     */
    float segmentDuration = 5.0F;
    float fadeLevel = 0.8F;
    MessageEntry[] entries = null;
    boolean full;
    int head;
    int tail;

    public MessageQueue() {
        full = false;
        head = -1;
        tail = 0;
        // Slots are allocated once and reused; reset and update free a slot by setting msgId to
        // -1, and the duplicate scan in enqueue relies on that.
        this.entries = new MessageEntry[10];

        for(int i = 0; i < this.entries.length; ++i) {
            this.entries[i] = new MessageEntry();
        }

    }

    public final void reset() {
        full = false;
        head = -1;
        tail = 0;

        for(int i = 0; i < this.entries.length; ++i) {
            this.entries[i].msgId = -1;
            this.entries[i].textId = -1;
        }

    }

    public final void enqueueType(int type) {
        this.enqueue(type, -1, -1, -1, -1);
    }

    public final void enqueueTypeValue(int current, int max) {
        this.enqueue(6, current, max, -1, -1);
    }

    public final void enqueue(int type, int current, int max, int extra, int extraCount) {
        // When the ring is full the message is dropped silently, and a type that is already
        // waiting or showing is not queued twice.
        if(!full) {
            int index = head;
            if(index != -1) {
                // once the queue has wrapped around, every slot is checked for a duplicate
                int end = tail;
                if(index >= end) {
                    end = this.entries.length;
                    index = 0;
                }
                for(; index < end; ++index) {
                    if(this.entries[index].msgId == type) {
                        return;
                    }
                }
            }

            // Chooses the text key for the type, some at random: type 0 gets 31 to 35, type 1 gets
            // 36 to 38, and type 4 gets 41 or 42.
            switch (type) {
                case 0:
                    this.entries[this.tail].textId = UiRenderer.random.nextInt(5) + 31;
                    break;
                case 1:
                    this.entries[this.tail].textId = UiRenderer.random.nextInt(3) + 36;
                    break;
                case 2:
                    this.entries[this.tail].textId = 39;
                    break;
                case 3:
                    this.entries[this.tail].textId = 40;
                    break;
                case 4:
                    this.entries[this.tail].textId = UiRenderer.random.nextInt(2) + 41;
                    break;
                case 5:
                    this.entries[this.tail].textId = 43;
                    break;
                case 6:
                    this.entries[this.tail].textId = 44;
                    break;
                case 7:
                    this.entries[this.tail].textId = 45;
                    break;
                case 8:
                    this.entries[this.tail].textId = 46;
                    break;
                default:
                    break;
            }

            this.entries[this.tail].progress = 0.0F;
            this.entries[this.tail].msgId = type;
            this.entries[this.tail].current = current;
            this.entries[this.tail].max = max;
            this.entries[this.tail].extra = extra;
            this.entries[this.tail++].extraCount = extraCount;
            // Wraps tail, so writing slot 9 of 10 leaves tail at 0.
            if(this.tail == this.entries.length) {
                this.tail = 0;
            }

            if(this.tail == this.head) {
                full = true;
            }

            // The first message into an empty ring becomes head: the slot just written, which is
            // tail - 1, or slot 9 when tail has wrapped to 0.
            if(this.head == -1) {
                if(this.tail != 0) {
                    this.head = this.tail - 1;
                } else {
                    this.head = this.entries.length - 1;
                }
            }

        }
    }

    public final void update(float delta) {
        if(-1 != this.head) {
            this.entries[this.head].progress += delta;
            if(this.entries[this.head].progress < this.segmentDuration) {
                // Holds 0.85 for the first 4.1 seconds, then follows the time left, clamped at 0;
                // for example, progress 4.5 gives 0.5.
                if(this.entries[this.head].progress < 4.1F) {
                    this.fadeLevel = 0.85F;
                } else {
                    float remaining = this.segmentDuration - this.entries[this.head].progress;
                    this.fadeLevel = remaining >= 0.0F?remaining:0.0F;
                }
            } else {
                // Dropping an entry always frees a slot, and when head reaches tail the ring is
                // empty again.
                this.full = false;
                this.entries[this.head].msgId = -1;
                ++this.head;
                if(this.head == this.entries.length) {
                    this.head = 0;
                }

                if(this.head == this.tail) {
                    this.head = -1;
                }
            }
        }

    }

    public final boolean hasCurrent() {
        return -1 != this.head;
    }

    public final int getCurrentMsgId() {
        try {
            return this.entries[this.head].msgId;
        } catch (Exception e) {
            Gdx.app.log("GAME EXCEPTION", "GetCurrentMsgID, m_nPos = " + this.head);
            return 0;
        }
    }

    public final String getCurrentText() {
        // Builds one of three formats. With current and max both -1 it is only the text. With only
        // max -1 it is the text followed directly by current. Otherwise it is "text :
        // current/max"; for example, current 3 and max 10 give "text : 3/10".
        return this.entries[this.head].current == -1 && this.entries[this.head].max == -1?Strings.getText(this.entries[this.head].textId):(this.entries[this.head].max == -1?Strings.getText(this.entries[this.head].textId) + this.entries[this.head].current:Strings.getText(this.entries[this.head].textId) + " : " + this.entries[this.head].current + "/" + this.entries[this.head].max);
    }

    public final int getVisibleCharCount() {
        int length = this.getCurrentText().length();
        int visible;
        // Reveals 30 characters per second of display time, capped at the text length; after 0.5
        // seconds, 15 characters show.
        return (visible = (int)(this.entries[this.head].progress * 30.0F)) < length?visible:length;
    }

    public final float getFadeLevel() {
        return this.fadeLevel;
    }

    /**
     * One ring slot; msgId -1 marks it as free.
     */
    final class MessageEntry {
        float progress = 0.0F;
        int msgId = -1;
        int textId = -1;
        int current = -1;
        int max = -1;
        int extra = -1;
        int extraCount = -1;
        boolean done = false;
    }
}
