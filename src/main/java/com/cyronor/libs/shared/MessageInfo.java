/*
 * Holds a message's default instance, its info string and its object table. It also decodes one
 * int of flags from the start of that string.
 */
package com.cyronor.libs.shared;

public final class MessageInfo {
    public final ProtoMessageBase defaultInstance;
    public final int flags;
    public final String info;
    public final Object[] objects;

    public MessageInfo(ProtoMessageBase message, String str, Object[] objArr) {
        this.defaultInstance = message;
        this.info = str;
        this.objects = objArr;
        // An empty info string throws here, because charAt(0) is out of range.
        int charAt = str.charAt(0);
        // A first char below 0xD800 is the whole value; for example, a first char of 5 gives flags
        // 5.
        if (charAt < 55296) {
            this.flags = charAt;
            return;
        }
        // Chars at or above 0xD800 carry 13 bits each until a smaller char ends the value.
        int value = charAt & 8191;
        int shift = 13;
        int index = 1;
        char ch;
        while (true) {
            int next = index + 1;
            ch = str.charAt(index);
            if (ch < 55296) {
                break;
            }
            value |= (ch & 8191) << shift;
            shift += 13;
            index = next;
        }
        // The ending char supplies the top bits. For example, chars 0xE000 then 2 give 0 | (2 <<
        // 13) = 16384.
        this.flags = value | (ch << shift);
    }

    /**
     * If bit 0 is set the result is 1; otherwise bit 2 chooses between 3 and 2. For example, flags
     * 4 gives 3 and flags 0 gives 2.
     */
    public final int getSyntax() {
        int i = this.flags;
        if ((i & 1) != 0) {
            return 1;
        }
        return (i & 4) == 4 ? 3 : 2;
    }
}
