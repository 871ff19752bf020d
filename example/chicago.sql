-- Example schedule. Service 1 runs daily, service 2 on weekdays (monday ... sunday, first and last date).
INSERT INTO agency VALUES (1, 'CTA', 'Chicago Transit Authority'), (2, 'PACE', 'Pace Suburban Bus');
INSERT INTO route VALUES (22, 1, '22', 'Clark'), (352, 2, '352', 'Halsted');
INSERT INTO stop VALUES (1, '1001', 'Clark & Lake', 41885800, -87631200), (2, '1002', 'Clark & Division', 41903900, -87631400),
  (3, '1003', 'Clark & Fullerton', 41925500, -87640000), (4, '3001', 'Halsted & 95th', 41721600, -87643600),
  (5, '3002', 'Halsted & 127th', 41662300, -87641700);
INSERT INTO service VALUES (1, 1, 1, 1, 1, 1, 1, 1, 20000101, 20991231), (2, 1, 1, 1, 1, 1, 0, 0, 20000101, 20991231);
-- Route 22 leaves every 10 minutes each way from 05:00 to 23:50, route 352 every 30 minutes to 23:30.
-- A trip's id is its first departure in seconds times ten, plus its direction (route 22) or 2 (route 352).
WITH RECURSIVE n(s) AS (SELECT 18000 UNION ALL SELECT s + 600 FROM n WHERE s < 85800)
INSERT INTO trip SELECT s * 10 + d, 22, 1, d, CASE d WHEN 0 THEN 'Howard' ELSE 'Polk' END, s * 10 + d FROM n, (SELECT 0 AS d UNION SELECT 1);
WITH RECURSIVE n(s) AS (SELECT 18000 UNION ALL SELECT s + 1800 FROM n WHERE s < 84600)
INSERT INTO trip SELECT s * 10 + 2, 352, 2, 0, '127th', s * 10 + 2 FROM n;
-- Stops of each route and direction: stop, sequence, seconds after the trip's first departure.
WITH p(route_id, direction, stop_id, seq, offset) AS (VALUES (22, 0, 1, 1, 0), (22, 0, 2, 2, 300), (22, 0, 3, 3, 600),
  (22, 1, 3, 1, 0), (22, 1, 2, 2, 300), (22, 1, 1, 3, 600), (352, 0, 4, 1, 0), (352, 0, 5, 2, 900))
INSERT INTO stop_time SELECT t.trip_id, p.stop_id, p.seq, t.trip_id / 10 + p.offset FROM trip t
  JOIN p ON p.route_id = t.route_id AND p.direction = t.direction;
