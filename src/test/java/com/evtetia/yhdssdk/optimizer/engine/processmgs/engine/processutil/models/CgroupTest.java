/*
 * Checks that a Cgroup survives a parcel round trip. A parcel is written by hand and read through
 * CREATOR, then written back with writeToParcel and read again into a copy. The copy's path, raw
 * content and second group are then compared.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.engine.processutil.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CgroupTest {

    @Test
    public void survivesAParcelRoundTripWithItsGroups() {
        Parcel in = Parcel.obtain();
        in.writeString("/proc/2000/cgroup");
        in.writeString("4:cpu:/bg_non_interactive\n2:cpuacct:/uid_10061/pid_2000\n");
        // Layout as read: path, raw text, group count 2, then per group an int 1, the id, the
        // subsystems and the group path.
        in.writeInt(2);
        in.writeInt(1);
        in.writeInt(4);
        in.writeString("cpu");
        in.writeString("/bg_non_interactive");
        in.writeInt(1);
        in.writeInt(2);
        in.writeString("cpuacct");
        in.writeString("/uid_10061/pid_2000");
        // Rewinds so the read starts at the first value written.
        in.setDataPosition(0);
        Cgroup cgroup = Cgroup.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        cgroup.writeToParcel(out, 0);
        out.setDataPosition(0);
        Cgroup copy = Cgroup.CREATOR.createFromParcel(out);
        assertEquals("/proc/2000/cgroup", copy.getPath());
        assertEquals(cgroup.content, copy.content);
        assertEquals(2, copy.groups.size());
        ControlGroup second = copy.groups.get(1);
        assertEquals("2 cpuacct /uid_10061/pid_2000", second.id + " " + second.subsystems + " " + second.group);
        in.recycle();
        out.recycle();
    }
}
