/*
 * Writes a batch of test rows to a Thrift proxy and prints the reply. The command line gives host,
 * port, key prefix and row count; main builds that many rows with four fixed fields, sends them in
 * one mset call, then prints the elapsed time and each returned key with its fields.
 */
package com.didi.chuxing.festore.rocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

public class RocketTest {
    public static void main(String[] args) {

        TTransport transport = null;
        try {
            if (args == null || args.length < 4) {
                System.out.println("args is null or length < 4");
                return;
            }
            String ip = args[0];
            // A non-numeric port or count throws NumberFormatException, which the TException
            // handler does not catch.
            int port = Integer.valueOf(args[1]);
            String key_col = args[2] + "_";
            int key_num = Integer.valueOf(args[3]);
            //设置传输通道
            transport = new TSocket(ip, port);
            transport.open();
            //设置传输层协议类型
            TProtocol protocol = new TCompactProtocol(transport);
            //构造client端用户发送请求来获取ProxyServer端的消息
            RTProxyThriftServerInterface.Client client = new RTProxyThriftServerInterface.Client(protocol);
            List<RTLineInfo> infos = new ArrayList<RTLineInfo>();
            // With prefix "user" and count 2 the keys are user_0 and user_1; a count of zero or
            // less sends an empty list.
            for (int ii = 0; ii < key_num; ii++) {
                RTLineInfo line = new RTLineInfo();
                line.setKey(key_col + ii);
                Map<String, String> tmp = new HashMap<String, String>();
                tmp.put("sex", "man" + ii);
                // This is string concatenation, so row 1 gets age "301", not 31.
                tmp.put("age", "30" + ii);
                tmp.put("car", "奔驰");
                tmp.put("license", "京A8888" + ii);
                line.setField_value_map(tmp);
                infos.add(line);
            }
            // The timing covers only building the request and the mset round trip.
            long start = System.currentTimeMillis();

            RTMultiSetRequest req = new RTMultiSetRequest((byte) 1, ip, "gs", "dt", "fe", "rt_memcache_table", infos);
            RTMultiSetResponse response = client.mset(req);
            long end = System.currentTimeMillis();

            System.out.println("...spend time:" + (end - start));
            transport.close();
            // mset has already read the whole response, so iterating it after the socket is closed
            // needs no connection.
            Iterator<RTKeyInfo> iterator = response.getKeysIterator();
            while (iterator.hasNext()) {
                RTKeyInfo t = iterator.next();
                System.out.println("key:" + t.getKey() + " values:" + t.getFields());
            }
        } catch (TException x) {
            x.printStackTrace();
        } finally {
            // transport is still null here when the method fails before the socket is created.
            if (transport != null)
                transport.close();
        }
    }
}
