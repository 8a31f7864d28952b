package com.didi.chuxing.festore.rocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;

/**
 * Stand-in for the RT proxy server, which can't be had here: keeps each table's rows in memory and
 * answers mset with the fields each sent key now holds. Argument: port.
 */
public class RTProxyServerStub implements RTProxyThriftServerInterface.Iface {
    private final Map<String, Map<String, Map<String, String>>> tables = new HashMap<String, Map<String, Map<String, String>>>();

    public synchronized RTMultiSetResponse mset(RTMultiSetRequest req) {
        Map<String, Map<String, String>> rows = tables.computeIfAbsent(req.getTable(), t -> new HashMap<String, Map<String, String>>());
        List<RTKeyInfo> keys = new ArrayList<RTKeyInfo>();
        for (RTLineInfo line : req.getLines()) {
            rows.put(line.getKey(), line.getField_value_map());
            keys.add(new RTKeyInfo(line.getKey(), rows.get(line.getKey())));
        }
        return new RTMultiSetResponse(keys);
    }

    public static void main(String[] args) throws Exception {
        TServer server = new TSimpleServer(new TServer.Args(new TServerSocket(Integer.valueOf(args[0])))
                .processor(new RTProxyThriftServerInterface.Processor<RTProxyServerStub>(new RTProxyServerStub()))
                .protocolFactory(new TCompactProtocol.Factory()));
        server.serve();
    }
}
