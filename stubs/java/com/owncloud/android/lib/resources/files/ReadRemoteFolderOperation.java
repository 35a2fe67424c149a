/*
 * Stand-in (stubs/) for the ownCloud android library's folder listing: a WebDAV PROPFIND of depth
 * 1 whose multistatus answer becomes the folder itself followed by its children.
 */
package com.owncloud.android.lib.resources.files;

import android.net.Uri;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Lists a remote folder: run sends a depth-1 PROPFIND asking for the listed properties. On a
 * success status it parses the multistatus XML and turns each DAV response, in server order, into
 * a RemoteFile through readEntry. readEntry strips the WebDAV root path from the href. It marks
 * collections as "DIR" with a trailing slash. Missing numbers become zero, missing text becomes
 * empty, and unparseable dates become 0. Any exception becomes a failed result.
 */
public class ReadRemoteFolderOperation extends RemoteOperation<ArrayList<RemoteFile>> {
    private static final String DAV = "DAV:";
    private static final String OC = "http://owncloud.org/ns";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\" xmlns:oc=\"" + OC + "\"><d:prop>"
            + "<d:getlastmodified/><d:creationdate/><d:getetag/><d:getcontenttype/><d:resourcetype/>"
            + "<d:getcontentlength/><d:quota-used-bytes/><d:quota-available-bytes/>"
            + "<oc:id/><oc:permissions/><oc:size/></d:prop></d:propfind>";

    private String mRemotePath;

    public ReadRemoteFolderOperation(String remotePath) {
        mRemotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult<ArrayList<RemoteFile>> run(OwnCloudClient client) {
        HttpRequest propfind = client.newRequest(mRemotePath).header("Depth", "1")
                .header("Content-Type", "application/xml; charset=utf-8")
                .method("PROPFIND", HttpRequest.BodyPublishers.ofString(PROPFIND_BODY)).build();
        try {
            HttpResponse<byte[]> response = client.executeMethod(propfind, HttpResponse.BodyHandlers.ofByteArray());
            RemoteOperationResult<ArrayList<RemoteFile>> result = new RemoteOperationResult<>(response.statusCode());
            if (result.isSuccess()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element multistatus = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.body())).getDocumentElement();
                NodeList responses = multistatus.getElementsByTagNameNS(DAV, "response");
                ArrayList<RemoteFile> files = new ArrayList<>();
                for (int i = 0; i < responses.getLength(); i++) {
                    files.add(readEntry((Element) responses.item(i), client.getWebdavPath()));
                }
                result.setData(files);
            }
            return result;
        } catch (Exception e) {
            return new RemoteOperationResult<>(e);
        }
    }

    /** One multistatus response: its href, and the properties of its propstats with status 200. */
    private static RemoteFile readEntry(Element entry, String webdavPath) throws Exception {
        RemoteFile file = new RemoteFile();
        String path = Uri.parse(text(entry, DAV, "href")).getPath().substring(webdavPath.length());
        boolean isFolder = false;
        NodeList propstats = entry.getElementsByTagNameNS(DAV, "propstat");
        for (int i = 0; i < propstats.getLength(); i++) {
            Element propstat = (Element) propstats.item(i);
            if (!text(propstat, DAV, "status").contains(" 200")) {
                continue;
            }
            isFolder |= propstat.getElementsByTagNameNS(DAV, "collection").getLength() > 0;
            file.mMimeType = text(propstat, DAV, "getcontenttype");
            file.mLength = number(text(propstat, DAV, "getcontentlength")).longValue();
            file.mModifiedTimestamp = date("EEE, dd MMM yyyy HH:mm:ss zzz", text(propstat, DAV, "getlastmodified"));
            file.mCreationTimestamp = date("yyyy-MM-dd'T'HH:mm:ssXXX", text(propstat, DAV, "creationdate"));
            file.mEtag = text(propstat, DAV, "getetag").replace("\"", "");
            file.mRemoteId = text(propstat, OC, "id");
            file.mPermissions = text(propstat, OC, "permissions");
            file.mSize = number(text(propstat, OC, "size")).longValue();
            file.mQuotaUsedBytes = number(text(propstat, DAV, "quota-used-bytes"));
            file.mQuotaAvailableBytes = number(text(propstat, DAV, "quota-available-bytes"));
        }
        if (isFolder) {
            file.mMimeType = "DIR";
            path = path.endsWith("/") ? path : path + "/";
        }
        file.mRemotePath = path.startsWith("/") ? path : "/" + path;
        return file;
    }

    private static String text(Element parent, String namespace, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(namespace, name);
        Node node = nodes.getLength() == 0 ? null : nodes.item(0);
        return node == null ? "" : node.getTextContent().trim();
    }

    private static BigDecimal number(String value) {
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static long date(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
